/*
 * Stand-in for the Facebook Audience Network ad SDK (see Ad): every load succeeds, and a shown ad
 * is closed by the user at once. The listener hears of it later, on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "load " + mPlacementId);
        mHandler.post(() -> {
            mLoaded = true;
            if (mListener != null) mListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean show() {
        if (!mLoaded) return false;
        mLoaded = false;
        Log.i("InterstitialAd", "show " + mPlacementId);
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onInterstitialDisplayed(this);
                mListener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
