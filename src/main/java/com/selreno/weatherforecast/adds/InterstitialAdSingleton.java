/*
 * Holds one interstitial ad for the process, created and loaded from the application context on
 * the first getInstance call. showInterstitial shows the ad only if loading has finished, then
 * starts a new load either way, so a call made mid-load shows nothing.
 */
package com.selreno.weatherforecast.adds;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/** The app's one interstitial ad, loaded ahead so that it can show at once. */
public class InterstitialAdSingleton {
    private static InterstitialAdSingleton instance;
    private InterstitialAd interstitialAd;

    private InterstitialAdSingleton(Context context) {
        interstitialAd = new InterstitialAd(context.getApplicationContext(), "YOUR_PLACEMENT_ID");
        interstitialAd.loadAd();
    }

    public static synchronized InterstitialAdSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdSingleton(context);
        }
        return instance;
    }

    public void showInterstitial() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.loadAd();
    }
}
