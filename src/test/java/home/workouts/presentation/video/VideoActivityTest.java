/*
 * Robolectric tests that open VideoActivity with a fixed intent and check what it shows, what it
 * stores and what it reports. Every test goes through open, which may first register the YouTube
 * package, then runs setup and idles so that the player's posted initialization has run. The
 * assertions read the action bar title, the player view's text, the like label, the stored
 * favourites, the started intents, the latest dialog and the server's count of each action per
 * video id.
 */
package home.workouts.presentation.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import home.workouts.AppTestBase;
import home.workouts.R;
import home.workouts.presentation.game.MoleGameActivity;
import home.workouts.util.PreferencesManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class VideoActivityTest extends AppTestBase {
    /**
     * Its v parameter, fb2bbbbbbbb, differs from the videoID extra fb2, so the tests can tell the
     * id handed to the player (the v value) from the id reported to the server (fb2).
     */
    private static final String URL = "https://www.youtube.com/watch?v=fb2bbbbbbbb";

    private VideoActivity open(boolean youtubeInstalled) {
        if (youtubeInstalled) {
            PackageInfo youtube = new PackageInfo();
            youtube.packageName = "com.google.android.youtube";
            // Listing this package in the shadow package manager is what makes the activity play
            // the video rather than show the install dialog of the first test.
            shadowOf(app.getPackageManager()).installPackage(youtube);
        }
        Intent intent = new Intent(app, VideoActivity.class).putExtra("videoID", "fb2")
                .putExtra("videoTitle", "Full body without equipment").putExtra("videoUrl", URL)
                .putExtra("videoThumbnail", "http://localhost/thumbnails/fullbody.png");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The player stub's initialize only posts its result to the main looper, so without this
        // the tests would read the player before any video was loaded.
        idle();
        return activity;
    }

    private static String text(VideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextView player(VideoActivity activity) {
        // Child 0 of the fragment container is the TextView that the player stub puts in place of
        // a real player, so its text reads "Playing" or "Paused" followed by the loaded id.
        return (TextView) ((FrameLayout) activity.findViewById(R.id.fragmentz)).getChildAt(0);
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withoutYoutubeAppTheDialogOpensItsStorePageAndCloses() {
        VideoActivity activity = open(false);
        assertEquals("The YouTube app is needed to play the videos.", dialogMessage());
        // The positive button must both start the store intent for the YouTube package and finish
        // the activity, because the video can't play without that app.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.google.android.youtube", nextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withYoutubeAppShowsTitleReportsViewAndPlaysTheVideoId() throws Exception {
        // Seeding the favourites with an object whose url equals URL makes the activity start in
        // the liked state, so the label reads "Unlike" rather than "Like".
        PreferencesManager.getInstance(app).setFavourites("[{\"url\":\"" + URL + "\"}]");
        VideoActivity activity = open(true);
        assertEquals("Full body without equipment", activity.getSupportActionBar().getTitle().toString());
        // The player gets fb2bbbbbbbb, the v value taken from the URL, not the fb2 extra.
        assertEquals("Playing fb2bbbbbbbb", player(activity).getText().toString());
        assertEquals("Unlike", text(activity, R.id.like_button));
        // The view reaches the server asynchronously, so the test polls; a count of exactly 1
        // shows that opening the activity sends one report.
        waitFor(() -> server.count("view", "fb2") == 1);
    }

    @Test
    public void playerStartFailureShowsNoInternetDialog() {
        // With no active network, the player stub reports NETWORK_ERROR, and the activity turns
        // that failure into this dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(true);
        assertEquals("No internet connection.", dialogMessage());
    }

    @Test
    public void likeAndUnlikeFlipTheLabelAndTheFavourites() throws Exception {
        VideoActivity activity = open(true);
        assertEquals("Like", text(activity, R.id.like_button));
        activity.findViewById(R.id.like_button).performClick();
        assertEquals("Unlike", text(activity, R.id.like_button));
        // Liking stores the video as an object keyed by url inside a JSON array of favourites.
        assertEquals(URL, new JSONArray(PreferencesManager.getInstance(app).getFavourites()).getJSONObject(0).getString("url"));
        waitFor(() -> server.count("like", "fb2") == 1);
        activity.findViewById(R.id.like_button).performClick();
        assertEquals("Like", text(activity, R.id.like_button));
        // Unliking removes the entry and leaves an empty array behind rather than clearing the
        // stored value.
        assertEquals("[]", PreferencesManager.getInstance(app).getFavourites());
    }

    @Test
    public void shareAndPlayOpenTheirScreensAndBackLeavesFullScreenFirst() throws Exception {
        VideoActivity activity = open(true);
        activity.findViewById(R.id.share_button).performClick();
        // Sharing pauses the player before the chooser opens, so the stub's text turns from
        // "Playing" to "Paused".
        assertEquals("Paused fb2bbbbbbbb", player(activity).getText().toString());
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text joins the title, the video URL and the app's store link with " - ".
        assertEquals("Full body without equipment - " + URL + " - https://play.google.com/store/apps/details?id=home.workouts",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        waitFor(() -> server.count("share", "fb2") == 1);

        activity.findViewById(R.id.play_button).performClick();
        assertEquals(MoleGameActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // A tap on the stub's view toggles full screen, and the activity sets isFullScreen through
        // the full-screen listener it registered on the player.
        player(activity).performClick();
        assertTrue(activity.isFullScreen);
        // The first back press only leaves full screen, and the second one finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFullScreen);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
