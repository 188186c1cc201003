/* Stand-in for the Facebook Audience Network ad SDK (see Ad): banner heights in dp. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int mHeight;

    AdSize(int height) {
        mHeight = height;
    }
}
