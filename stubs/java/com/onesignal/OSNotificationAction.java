/* Stand-in for the OneSignal push SDK (see OneSignal): the button pressed, null for a plain tap. */
package com.onesignal;

public class OSNotificationAction {
    public String actionID;
}
