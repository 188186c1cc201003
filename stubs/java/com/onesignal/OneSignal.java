/*
 * Stand-in for the OneSignal push SDK, which is not served here (see README): this install's tags
 * are kept in SharedPreferences, and the host hands it opened notifications.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class OneSignal {
    private static Context mContext;
    private static NotificationOpenedHandler mNotificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static class Builder {
        private final Context mBuilderContext;
        private NotificationOpenedHandler mHandler;

        Builder(Context context) {
            mBuilderContext = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mHandler = handler;
            return this;
        }

        public void init() {
            mContext = mBuilderContext;
            mNotificationOpenedHandler = mHandler;
        }
    }

    /** Reports this install's tags later, on the main thread; an empty object on a new install. */
    public static void getTags(final GetTagsHandler handler) {
        final JSONObject tags = new JSONObject(tags().getAll());
        new Handler(Looper.getMainLooper()).post(() -> handler.tagsAvailable(tags));
    }

    public static void sendTag(String key, String value) {
        Log.i("OneSignal", "sendTag " + key + "=" + value);
        tags().edit().putString(key, value).apply();
    }

    /** The device's part: the user opened a notification, which goes to the handler given to init. */
    public static void notificationOpened(OSNotificationOpenResult result) {
        if (mNotificationOpenedHandler != null) mNotificationOpenedHandler.notificationOpened(result);
    }

    private static SharedPreferences tags() {
        return mContext.getSharedPreferences("onesignal_tags", Context.MODE_PRIVATE);
    }
}
