/*
 * Plays one video, passed in through intent extras, in an embedded YouTube player, with share,
 * like and play buttons. onCreate first checks that the YouTube app is installed; if it is
 * missing, it offers the store page and closes. setUpView rebuilds the video from the extras,
 * reports the view to the API, wires the buttons, reads the like state, and then adds and
 * initializes the player fragment, whose ready callback loads the video. Likes use the same
 * favourites JSON array in preferences that the grid uses, and mIsFavourite mirrors it for the
 * button label. The fullscreen flag lets back leave fullscreen before it leaves the screen.
 */
package home.workouts.presentation.video;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import home.workouts.R;
import home.workouts.datamodel.Video;
import home.workouts.presentation.game.MoleGameActivity;
import home.workouts.restclient.RequestClient;
import home.workouts.util.PreferencesManager;
import home.workouts.util.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until the player initializes without a restore, so callers check it or depend on
     * isFullScreen, which is set only through the player's listener.
     */
    protected YouTubePlayer mPlayer;
    protected boolean isFullScreen = false;
    private Video mCurrentVideo;
    /**
     * Set from stored favourites by checkFavourite and flipped by handleLike; it always drives the
     * like button's label.
     */
    private boolean mIsFavourite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Without the YouTube app no view setup happens, and only the dialog is shown.
        if (isYoutubeInstalled()) {
            setUpView();
        } else {
            showNoYoutubeDialog();
        }
    }

    protected void initializeHeader(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
    }

    private void setUpView() {

        // Must run first, because the header, the API call, checkFavourite and playVideo all read
        // mCurrentVideo.
        mCurrentVideo = getCurrentVideo();
        // A missing toolbar or action bar throws NullPointerException here and ends the activity.
        // finish() does not stop this method, so the rest of setup still runs.
        try {
            initializeHeader(mCurrentVideo.getTitle());
            RequestClient.getApiService().viewVideo(mCurrentVideo.get_Id(), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        } catch (NullPointerException ex) {
            finish();
        }
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.like_button).setOnClickListener(this);
        findViewById(R.id.play_button).setOnClickListener(this);

        // Labels the like button, so it has to follow the lookup of like_button's listener above
        // and the set-up of mCurrentVideo.
        checkFavourite();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        YouTubePlayerSupportFragment youtubeFragment = new YouTubePlayerSupportFragment();

        // The fragment is added before initialize, and the player arrives later in the listener.
        transaction.add(R.id.fragmentz, youtubeFragment);
        transaction.commit();

        youtubeFragment.initialize(
                getString(R.string.youtube), new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(
                            YouTubePlayer.Provider provider,
                            YouTubePlayer player,
                            boolean wasRestored) {
                        // On a restored player, mPlayer is not assigned and playVideo is not
                        // called here.
                        if (!wasRestored) {
                            mPlayer = player;
                            mPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

                                @Override
                                public void onFullscreen(boolean isFullscreen) {
                                    isFullScreen = isFullscreen;
                                }
                            });
                            // Safe to call only here, where mPlayer has just been set.
                            playVideo();
                        }
                    }

                    @Override
                    public void onInitializationFailure(
                            YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                        // Failing to initialize is treated as having no connection, and the dialog
                        // closes the screen.
                        showNoInternetDialog();
                    }
                });
    }

    /**
     * Missing extras become null fields. A null url would make setUpView and playVideo throw when
     * they call contains-free string methods such as indexOf.
     */
    private Video getCurrentVideo() {
        Video video = new Video();
        video.set_Id(getIntent().getStringExtra("videoID"));
        video.setUrl(getIntent().getStringExtra("videoUrl"));
        video.setTitle(getIntent().getStringExtra("videoTitle"));
        video.setThumbnail(getIntent().getStringExtra("videoThumbnail"));
        return video;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow calls the base back handling directly, so it leaves the screen
        // even in fullscreen, unlike the back key.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overrideTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // isFullScreen only becomes true through the listener set on mPlayer, so mPlayer is
        // non-null here.
        if (isFullScreen) {
            mPlayer.setFullscreen(false);
            isFullScreen = false;
        } else {
            super.onBackPressed();
            overrideTransition();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Turning to portrait clears the flag, so the next back press leaves the screen instead of
        // exiting fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            isFullScreen = false;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.share_button) {
            handleShare();
            // Sent after the chooser opens; both outcomes are ignored.
            RequestClient.getApiService().shareVideo(mCurrentVideo.get_Id(), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        } else if (v.getId() == R.id.like_button) {
            handleLike();
        } else if(v.getId() == R.id.play_button){
            handlePlay();
        }

    }

    private void handlePlay() {
        startActivity(new Intent(this,MoleGameActivity.class));
    }

    private void handleShare() {
        // Pauses playback so the video does not keep running behind the share chooser.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The store link for this app goes into both the subject and the text.
        String appPlayStoreURL = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + appPlayStoreURL);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mCurrentVideo.getTitle() + " - " + mCurrentVideo.getUrl() + " - "
                + appPlayStoreURL);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void playVideo() {

        String vUrl = mCurrentVideo.getUrl();
        int idIndex = vUrl.indexOf("?v=");
        String vId = vUrl.substring(idIndex + 3);
        mPlayer.loadVideo(vId);
    }

    /**
     * Only checks that the package is installed; a disabled app still counts as installed.
     */
    public boolean isYoutubeInstalled() {
        try {
            getPackageManager()
                    .getApplicationInfo("com.google.android.youtube", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it always finishes the
     * activity.
     */
    private void showNoYoutubeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.no_youtube_app));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // If nothing can open the store link, the exception is logged and the
                            // activity still finishes.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.youtube"));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        finish();
                        overrideTransition();
                    }
                }
        );

        builder.create().show();
    }

    /**
     * If the window is gone when the dialog would show, BadTokenException is caught and the
     * activity just finishes.
     */
    private void showNoInternetDialog() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setMessage(getString(R.string.text_no_internet))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overrideTransition();
                        }
                    })
                    .create();
            // Outside touches are ignored, but back still cancels the dialog because it is
            // cancelable. In that case the activity stays open without a player.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (WindowManager.BadTokenException ex) {
            finish();
        }
    }

    /**
     * Mirrors GridAdapter's like toggle, but it chooses the branch from mIsFavourite instead of
     * the button text. Unlike drops every stored entry with this url. Like appends an entry and
     * reports it to the API, logging only the outcome.
     */
    private void handleLike() {

        String currentLiked = PreferencesManager.getInstance(this)
                .getFavourites();
        if (mIsFavourite) {
            if (!currentLiked.equals("")) {
                try {
                    JSONArray likedVideos = new JSONArray(currentLiked);
                    JSONArray updatedList = new JSONArray();
                    for (int i = 0; i < likedVideos.length(); i++) {
                        JSONObject favourite = likedVideos.getJSONObject(i);
                        // get throws when an entry has no "url", which sends the whole removal to
                        // the catch and leaves the stored string unchanged.
                        if (!favourite.get("url").equals(mCurrentVideo.getUrl())) {
                            updatedList.put(favourite);
                        }
                    }
                    PreferencesManager.getInstance(this)
                            .setFavourites(updatedList.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                JSONArray likedVideos;
                // An empty stored string starts a new array, because parsing "" throws
                // JSONException.
                if (currentLiked.equals("")) {
                    likedVideos = new JSONArray();
                } else {
                    likedVideos = new JSONArray(currentLiked);
                }
                JSONObject favourite = new JSONObject();
                favourite.put("url", mCurrentVideo.getUrl());
                favourite.put("title", mCurrentVideo.getTitle());
                favourite.put("id", mCurrentVideo.get_Id());
                favourite.put("thumbnail", mCurrentVideo.getThumbnail());
                likedVideos.put(favourite);
                PreferencesManager.getInstance(this)
                        .setFavourites(likedVideos.toString());
                RequestClient.getApiService().likeVideo(mCurrentVideo.get_Id(),new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        Log.e("LIKE", "SUCCESS");
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("LIKE", "ERROR");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Flips on both branches, including after a caught JSONException, and relabels the button
        // to match.
        mIsFavourite = !mIsFavourite;
        updateButtonStatus();

    }

    /**
     * Only ever sets mIsFavourite to true, so it relies on the field's initial false. Entries
     * without "url" are skipped, and a parse failure leaves the flag as it was.
     */
    private void checkFavourite() {

        String currentLiked = PreferencesManager.getInstance(this)
                .getFavourites();
        if (!currentLiked.equals("")) {
            try {
                JSONArray likedVideos = new JSONArray(currentLiked);
                for (int i = 0; i < likedVideos.length(); i++) {
                    JSONObject favourite = likedVideos.getJSONObject(i);
                    if (favourite.has("url")) {
                        if (favourite.get("url").equals(mCurrentVideo.getUrl())) {
                            mIsFavourite = true;
                            break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        updateButtonStatus();
    }

    /**
     * Re-finds like_button on each call, so it needs the content view that onCreate sets.
     */
    private void updateButtonStatus() {
        if (mIsFavourite) {
            ((Button) findViewById(R.id.like_button)).setText(getString(R.string.action_unlike));
        } else {
            ((Button) findViewById(R.id.like_button)).setText(getString(R.string.action_like));
        }
    }

}
