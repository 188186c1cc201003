/*
 * Runs GridActivity end to end against the local server. launch() applies config overrides on the
 * server and starts from the launcher intent, and grid() goes through the cookies notice and the
 * enter button until both tabs are filled. Cells are read by laying out each page's RecyclerView,
 * and the drawer is driven by row position. Results are checked through preferences, ShadowLog ad
 * messages and started intents. Page 0 is the Recent tab and page 1 is Trending.
 */
package home.workouts.presentation.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdError;

import home.workouts.AppTestBase;
import home.workouts.HomeWorkoutsApplication;
import home.workouts.R;
import home.workouts.datamodel.Video;
import home.workouts.presentation.game.MoleGameActivity;
import home.workouts.presentation.video.VideoActivity;
import home.workouts.util.PreferencesManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class GridActivityTest extends AppTestBase {

    /**
     * Arguments are key/value pairs set on the server's config before launch, e.g.
     * launch("showSplashAd", "false"), and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private GridActivity launch(String... config) {
        for (int i = 0; i < config.length; i += 2) server.mConfig.setProperty(config[i], config[i + 1]);
        // The launcher intent carries the MAIN action and launcher category that a real start
        // would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(GridActivity.class, launcher).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static boolean shown(GridActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Launches, accepts the cookies notice, enters and waits for both tabs to be filled. */
    private GridActivity grid(String... config) throws Exception {
        GridActivity activity = launch(config);
        waitFor(() -> dialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.enter_button).performClick();
        // Both pages must show cells before tests read them, because their lists arrive
        // asynchronously.
        waitFor(() -> titles(activity, 0).size() > 0 && titles(activity, 1).size() > 0);
        return activity;
    }

    private static RecyclerView recycler(GridActivity activity, int page) {
        GridPagerAdapter pager = (GridPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        // The adapter or a page's view may not exist yet, and null then makes titles return an
        // empty list instead of throwing.
        View view = pager == null ? null : pager.getItem(page).getView();
        return view == null ? null : view.findViewById(R.id.recycler);
    }

    private static List<String> titles(GridActivity activity, int page) {
        List<String> titles = new ArrayList<>();
        RecyclerView recycler = recycler(activity, page);
        // The loop stops at once when there is no recycler or adapter, so a page that is not yet
        // created reads as having no titles.
        for (int i = 0; recycler != null && recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) cell(activity, page, i).findViewById(R.id.list_item_title)).getText().toString());
        }
        return titles;
    }

    private static View cell(GridActivity activity, int page, int position) {
        RecyclerView recycler = recycler(activity, page);
        // measure and a fixed 1000 x 10000 layout give room for the cells, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 10000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Draws a frame, as the display would; the drawer's slide advances only while it is drawn. */
    private static boolean drawn(GridActivity activity) {
        // A 480 x 800 frame is drawn on each poll, and true is returned so the call can sit inside
        // a && chain.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return true;
    }

    private static void menu(GridActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Clicks the drawer row at position as a tap would. In these tests rows 1 to 3 are
        // categories, 4 is favourites, 5 is the game and 6 is rating.
        drawer.performItemClick(null, position, position);
    }

    @Test
    public void splashKeepsConfigPreloadsSplashAdAndFiltersHiddenVideos() throws Exception {
        // Hidden ids are a JSON array of video ids, so fb1 and fb3 are dropped and Trending is
        // left with one title.
        PreferencesManager.getInstance(app).setHiden("[\"fb1\",\"fb3\"]");
        GridActivity activity = grid("splashAdId", "config_splash");
        assertEquals("https://example.com/stretching", HomeWorkoutsApplication.getInstance().getConfig().getPromotedAppLink());
        // The first InterstitialAd message is the load made with the configured splash id.
        assertEquals("load config_splash", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        assertEquals(List.of("Full body without equipment"), titles(activity, 1));
    }

    @Test
    public void unreadableHiddenIdsHideNothing() throws Exception {
        // An unterminated array cannot be parsed, and then nothing is hidden, so all 3 Trending
        // titles remain.
        PreferencesManager.getInstance(app).setHiden("[\"fb1\"");
        assertEquals(3, titles(grid(), 1).size());
    }

    @Test
    public void cookiesNoticeOnlyUntilAcceptedThenEnterButton() throws Exception {
        GridActivity first = launch();
        assertTrue(shown(first, R.id.splash_screen));
        waitFor(() -> dialog() != null);
        assertFalse(shown(first, R.id.enter_button));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(first, R.id.enter_button));

        // Acceptance is stored, so the second launch shows the enter button without the notice.
        GridActivity second = launch();
        waitFor(() -> shown(second, R.id.enter_button));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void serverDownGivesDefaultConfigAndRetryLoadsVideos() throws Exception {
        // With the server stopped, a config is still set but has no promoted app link, and a Retry
        // snackbar appears.
        stopServer();
        GridActivity activity = launch();
        waitFor(() -> HomeWorkoutsApplication.getInstance().getConfig() != null);
        assertNull(HomeWorkoutsApplication.getInstance().getConfig().getPromotedAppLink());
        waitFor(() -> activity.findViewById(R.id.snackbar_action) != null);
        TextView retry = activity.findViewById(R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());

        // Retry after restarting the server resumes the normal path of notice and then enter
        // button.
        startServer();
        retry.performClick();
        waitFor(() -> dialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(activity, R.id.enter_button));
    }

    @Test
    public void enterShowsFacebookSplashAdThenGridWithTabsBannerAndOpenDrawer() throws Exception {
        GridActivity activity = grid();
        // Entry 1, which follows the load at entry 0, is the splash ad being shown on enter.
        assertEquals("show splash_interstitial", ShadowLog.getLogsForTag("InterstitialAd").get(1).msg);
        assertFalse(shown(activity, R.id.splash_screen));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Recent", tabs.getTabAt(0).getText().toString());
        assertEquals("Trending", tabs.getTabAt(1).getText().toString());
        assertEquals(List.of("Full body workout in 20 minutes", "Full body without equipment", "Full body for beginners"),
                titles(activity, 1));
        assertEquals(3, titles(activity, 0).size());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        // With the default config the drawer starts open after entering.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void enterWithoutLoadedFacebookAdShowsAppBrainThenGrid() throws Exception {
        GridActivity activity = launch();
        waitFor(() -> dialog() != null);
        // Reporting a no-fill error through previousListener before entering makes enter show the
        // interstitial logged under InterstitialBuilder instead.
        activity.previousListener.onError(null, new AdError(1001, "No fill"));
        press(DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.enter_button).performClick();
        waitFor(() -> shown(activity, R.id.drawer_layout));
        assertEquals("show", ShadowLog.getLogsForTag("InterstitialBuilder").get(0).msg);
    }

    @Test
    public void enterWithoutSplashAdShowsGridAtOncePromotedAppFirst() throws Exception {
        // With these overrides enter shows the grid at once, and the drawer stays closed.
        GridActivity activity = launch("showSplashAd", "false", "showRefCruzada", "true", "showMenu", "false");
        waitFor(() -> dialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.enter_button).performClick();
        assertTrue(shown(activity, R.id.drawer_layout));
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // There are four titles because the promoted app is put first in both tabs, and its cell
        // has no hide control.
        waitFor(() -> titles(activity, 0).size() == 4);
        assertEquals("Stretching at Home", titles(activity, 0).get(0));
        assertEquals("Stretching at Home", titles(activity, 1).get(0));
        assertEquals(View.GONE, cell(activity, 1, 0).findViewById(R.id.layout_hide).getVisibility());

        cell(activity, 1, 0).performClick();
        // Tapping the promoted cell opens its configured link instead of the video screen.
        assertEquals("https://example.com/stretching", nextStartedActivity().getDataString());
    }

    @Test
    public void drawerCategoriesLoadTheirVideosOrKeepTheStartupList() throws Exception {
        GridActivity activity = grid();
        menu(activity, 1);
        // Row 1 loads that category into Trending and sets the screen title, and Recent then holds
        // two videos.
        waitFor(() -> titles(activity, 1).equals(List.of("Legs and glutes", "Squats, 100 a day")));
        assertEquals(2, titles(activity, 0).size());
        assertEquals("Legs", activity.getTitle().toString());
        menu(activity, 2);
        waitFor(() -> titles(activity, 1).equals(List.of("Abs in 10 minutes", "Plank challenge")));
        menu(activity, 3);
        // Row 3 brings back the three videos loaded at start-up.
        waitFor(() -> titles(activity, 1).size() == 3);
        assertEquals("Full body workout in 20 minutes", titles(activity, 1).get(0));
        Method getCategory = GridActivity.class.getDeclaredMethod("getCategory", String.class);
        getCategory.setAccessible(true);
        // getCategory maps a drawer label to the server's category key, and a label with no
        // mapping, such as Favourites, falls back to fullbody.
        assertEquals("cardio", getCategory.invoke(activity, "Cardio"));
        assertEquals("fullbody", getCategory.invoke(activity, "Favourites"));
    }

    @Test
    public void favouritesHideTabsAndShowStoredVideosUpToABadEntry() throws Exception {
        GridActivity activity = grid();
        menu(activity, 4);
        // The Favourites row hides the tabs, and with nothing stored the list is empty.
        assertFalse(shown(activity, R.id.tabs));
        assertEquals(List.of(), titles(activity, 1));

        // Three entries are stored: a complete one, one with only a url, and a complete one after
        // it. Only Kept shows, so reading stops at the first bad entry.
        PreferencesManager.getInstance(app).setFavourites("[{\"url\":\"https://www.youtube.com/watch?v=x\","
                + "\"title\":\"Kept\",\"id\":\"x\",\"thumbnail\":\"t\"},{\"url\":\"u\"},{\"url\":\"v\",\"title\":\"Lost\","
                + "\"id\":\"v\",\"thumbnail\":\"t\"}]");
        menu(activity, 4);
        assertEquals(List.of("Kept"), titles(activity, 0));
        assertEquals(List.of("Kept"), titles(activity, 1));

        // Hiding from Trending removes the cell only from that page, so Recent still lists Kept.
        cell(activity, 1, 0).findViewById(R.id.layout_hide).performClick();
        assertEquals(List.of(), titles(activity, 1));
        assertEquals(List.of("Kept"), titles(activity, 0));
    }

    @Test
    public void favouritesGivenBeforeAPageHasItsViewAreShownWithIt() {
        GridActivity activity = launch();
        // The pager gets null as its third argument, and the page's list is given before its
        // fragment is attached. The count is checked once the page's view exists.
        GridPagerAdapter pager = new GridPagerAdapter(activity.getSupportFragmentManager(), activity, null);
        GridFragment page = pager.getItem(1);
        pager.updateFavourites(List.of(new Video()));
        activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_parent, page).commitNow();
        assertEquals(1, ((RecyclerView) page.getView().findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void drawerGameAndRateOpenTheirScreens() throws Exception {
        GridActivity activity = grid();
        menu(activity, 5);
        // Row 5 starts the mole game and row 6 starts the store page intent.
        assertEquals(MoleGameActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        menu(activity, 6);
        assertEquals("market://details?id=home.workouts", nextStartedActivity().getDataString());
    }

    @Test
    public void videoCellOpensVideoScreenWithItsExtras() throws Exception {
        GridActivity activity = grid();
        cell(activity, 1, 1).performClick();
        Intent video = nextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The video's id, title, url and thumbnail travel as the extras videoID, videoTitle,
        // videoUrl and videoThumbnail.
        assertEquals("fb2", video.getStringExtra("videoID"));
        assertEquals("Full body without equipment", video.getStringExtra("videoTitle"));
        assertEquals("https://www.youtube.com/watch?v=fb2bbbbbbbb", video.getStringExtra("videoUrl"));
        assertTrue(video.getStringExtra("videoThumbnail").endsWith("/thumbnails/fullbody.png"));
    }

    @Test
    public void likeAndUnlikeInAGridCell() throws Exception {
        GridActivity activity = grid();
        TextView like = cell(activity, 1, 0).findViewById(R.id.like_button);
        assertEquals("Like", like.getText().toString());
        like.performClick();
        // Liking stores the video's url and id as the first object of the favourites JSON array,
        // flips the label to Unlike and sends one like to the server.
        JSONArray favourites = new JSONArray(PreferencesManager.getInstance(app).getFavourites());
        assertEquals("https://www.youtube.com/watch?v=fb1aaaaaaaa", favourites.getJSONObject(0).getString("url"));
        assertEquals("fb1", favourites.getJSONObject(0).getString("id"));
        like = cell(activity, 1, 0).findViewById(R.id.like_button);
        assertEquals("Unlike", like.getText().toString());
        waitFor(() -> server.count("like", "fb1") == 1);

        like.performClick();
        // Unliking the only favourite leaves an empty JSON array rather than an empty string.
        assertEquals("[]", PreferencesManager.getInstance(app).getFavourites());
        assertEquals("Like", ((TextView) cell(activity, 1, 0).findViewById(R.id.like_button)).getText().toString());
    }

    @Test
    public void hideRemovesTheCellAndLaterListsLeaveItOut() throws Exception {
        GridActivity activity = grid();
        // Hiding the first Trending cell stores its id in the hidden array and shows a Video
        // hidden snackbar, and idle() lets the removal run.
        cell(activity, 1, 0).findViewById(R.id.layout_hide).performClick();
        idle();
        assertEquals(List.of("Full body without equipment", "Full body for beginners"), titles(activity, 1));
        assertEquals("[\"fb1\"]", PreferencesManager.getInstance(app).getHiden());
        assertEquals("Video hidden", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        menu(activity, 0);
        // Reloading Recent from row 0 leaves out the hidden video, so two remain.
        waitFor(() -> titles(activity, 0).size() == 2 && !titles(activity, 0).contains("Full body workout in 20 minutes"));
    }

    @Test
    public void backFromVideoPromptsRatingOnTheConfiguredViewElseShowsAd() throws Exception {
        // With appiraterViews at 1, the first return from a video shows the rating prompt, and its
        // positive button opens the store page.
        GridActivity activity = grid("appiraterViews", "1");
        cell(activity, 1, 0).performClick();
        // receiveResult delivers the result of the started video screen, as pressing back there
        // would.
        shadowOf(activity).receiveResult(nextStartedActivity(), 0, null);
        assertEquals("Enjoying the workouts? Please rate the app.",
                shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=home.workouts", nextStartedActivity().getDataString());

        // The next return is not the configured view, so the list interstitial is shown instead,
        // as entry 3 of the ad log.
        cell(activity, 1, 1).performClick();
        shadowOf(activity).receiveResult(nextStartedActivity(), 0, null);
        idle();
        assertEquals("show list_interstitial", ShadowLog.getLogsForTag("InterstitialAd").get(3).msg);
    }

    @Test
    public void ratingPromptsOtherButtonOnlyCloses() throws Exception {
        // With appiraterViews at 0 the prompt follows the return from the game screen, and its
        // negative button only dismisses without starting anything.
        GridActivity activity = grid("appiraterViews", "0");
        menu(activity, 5);
        shadowOf(activity).receiveResult(nextStartedActivity(), 0, null);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertNull(nextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenFinishesAndHomeTogglesIt() throws Exception {
        GridActivity activity = grid();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.onBackPressed();
        // Each poll draws a frame so the drawer's close animation advances, and back only closes
        // the open drawer while the activity keeps running.
        waitFor(() -> drawn(activity) && !drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // Home toggles the drawer, opening it on the first click and closing it on the second, and
        // back with the drawer closed finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitFor(() -> drawn(activity) && drawer.isDrawerOpen(GravityCompat.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitFor(() -> drawn(activity) && !drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
