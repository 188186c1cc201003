/*
 * Stand-in for the AppBrain ad SDK (see InterstitialListener): every preload succeeds, and a shown
 * ad is closed by the user at once. The listener hears of it later, on the main thread.
 */
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialBuilder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialListener mListener;
    private boolean mLoaded;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        mListener = listener;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        mHandler.post(() -> {
            mLoaded = true;
            if (mListener != null) mListener.onAdLoaded();
        });
        return this;
    }

    public boolean show(Context context) {
        if (!mLoaded) return false;
        mLoaded = false;
        Log.i("InterstitialBuilder", "show");
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onPresented();
                mListener.onDismissed(false);
            }
        });
        return true;
    }
}
