package com.selreno.weatherforecast.activities;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

/** The application. adPos counts the forecast taps between two interstitial ads. */
public class AppController extends Application {
    public int adPos;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
        // Picasso's own provider, which a host may not start, would give it its context. A host
        // that starts the app again in one process keeps the first.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
        }
    }
}
