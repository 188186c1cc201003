/*
 * Reports the screen an activity is showing to Firebase Analytics through one shared instance;
 * getInstance must run before trackScreen.
 */
package home.workouts.util;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class TagManager {
    private static TagManager mInstance = null;
    /**
     * Static, so the constructor sets it and every caller shares it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static TagManager getInstance(Context context) {
        // Later calls return the first instance and ignore their context.
        if (mInstance == null) mInstance = new TagManager(context);
        return mInstance;
    }

    TagManager(Context context) {
        // Obtain the FirebaseAnalytics instance.
        TagManager.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void trackScreen(Activity activity, String screenName) {
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null /* class override */);
    }
}
