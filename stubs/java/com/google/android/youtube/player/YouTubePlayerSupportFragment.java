/*
 * Stand-in for the YouTube Android Player API, which is not served here (see README). The player
 * is a plain view that shows the loaded video id and its state; a tap on it toggles full screen.
 * initialize reports later, on the main thread: a failure when the key is empty or there is no
 * network, else a player.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Player mPlayer = new Player();
    private TextView mView;

    /**
     * This initialize never checks that the YouTube app is installed, unlike the real player API,
     * which reports a missing YouTube service as a failure; here only the key and the network
     * decide the result.
     */
    public void initialize(final String key, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (key == null || key.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else if (network == null || !network.isConnected()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.NETWORK_ERROR);
            } else {
                listener.onInitializationSuccess(this, mPlayer, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new TextView(getActivity());
        mView.setBackgroundColor(Color.BLACK);
        mView.setTextColor(Color.WHITE);
        mView.setGravity(Gravity.CENTER);
        mView.setOnClickListener(v -> mPlayer.setFullscreen(!mPlayer.mFullscreen));
        mPlayer.show();
        return mView;
    }

    private class Player implements YouTubePlayer {
        private String mVideoId;
        private boolean mPlaying;
        private boolean mFullscreen;
        private OnFullscreenListener mFullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            mVideoId = videoId;
            mPlaying = true;
            show();
        }

        @Override
        public boolean isPlaying() {
            return mPlaying;
        }

        @Override
        public void pause() {
            mPlaying = false;
            show();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            mFullscreen = fullscreen;
            if (mFullscreenListener != null) mFullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            mFullscreenListener = listener;
        }

        void show() {
            if (mView != null && mVideoId != null) mView.setText((mPlaying ? "Playing " : "Paused ") + mVideoId);
        }
    }
}
