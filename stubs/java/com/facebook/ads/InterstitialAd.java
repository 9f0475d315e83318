// Stand-in for the ad network's interstitial, which is not rebuilt here: loading always succeeds
// at once, and showing logs the ad instead of opening it.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        Log.i("InterstitialAd", "interstitial shown: " + placementId);
        loaded = false;
        return true;
    }
}
