/* Stand-in for the AppBrain ad SDK, an outside ad service (see README). */
package com.appbrain;

public interface InterstitialListener {
    enum InterstitialError {
        NO_FILL, ERROR
    }

    void onAdLoaded();

    void onAdFailedToLoad(InterstitialError error);

    void onPresented();

    void onDismissed(boolean clicked);

    void onClick();
}
