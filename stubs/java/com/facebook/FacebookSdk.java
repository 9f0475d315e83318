// Stand-in for the Facebook SDK, which is not rebuilt here: it only keeps the application context
// that the app starts it with, and logs that it was started.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.i("FacebookSdk", "initialized for " + applicationContext.getPackageName());
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
