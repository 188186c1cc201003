/* Stand-in for the YouTube Android Player API, which is not served here (see README). */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID, NETWORK_ERROR
}
