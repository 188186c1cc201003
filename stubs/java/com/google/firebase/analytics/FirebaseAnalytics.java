/*
 * Stand-in for Firebase Analytics, an outside analytics service (see README): it keeps and logs
 * the current screen.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics mInstance;
    private String mCurrentScreen;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (mInstance == null) mInstance = new FirebaseAnalytics();
        return mInstance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        mCurrentScreen = screenName;
        Log.i("FirebaseAnalytics", "screen " + mCurrentScreen + " ("
                + (screenClassOverride != null ? screenClassOverride : activity.getClass().getName()) + ")");
    }
}
