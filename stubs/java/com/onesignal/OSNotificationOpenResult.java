/* Stand-in for the OneSignal push SDK (see OneSignal): what the user opened. */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotificationAction action;
}
