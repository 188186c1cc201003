/*
 * Exercises behaviour owned by the Application and the shared screen base: a push tag sent once
 * per install, the handling of a notification's action buttons, and screen reports named after
 * each Activity class. Library calls are observed through their messages in ShadowLog.
 */
package home.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import home.workouts.presentation.game.MoleGameActivity;
import home.workouts.presentation.list.GridActivity;
import home.workouts.presentation.video.VideoActivity;
import home.workouts.util.PreferencesManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class HomeWorkoutsApplicationTest extends AppTestBase {

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Opens a notification result that carries only an action id, as tapping that notification
     * button would.
     */
    private static void openNotification(String button) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.actionID = button;
        OneSignal.notificationOpened(result);
    }

    @Test
    public void newInstallIsTaggedForBroadcastOnce() {
        // Start-up work is flushed first, then onCreate runs a second time. A single sendTag
        // message in total shows the tag goes out only once.
        idle();
        ((HomeWorkoutsApplication) app).onCreate();
        idle();
        assertEquals(List.of("sendTag broadcast=yes"), logs("OneSignal"));
    }

    @Test
    public void rateNotificationOpensStorePageAndNextLaunchClosesAtOnce() throws Exception {
        // Action id1 and a tap with no button start nothing and leave the open-from-rate flag
        // unset.
        openNotification("id1");
        openNotification(null);
        assertNull(nextStartedActivity());
        assertFalse(PreferencesManager.getInstance(app).isOpenFromRate());

        openNotification("id0");
        Intent store = nextStartedActivity();
        assertEquals("market://details?id=home.workouts", store.getDataString());
        // id0 starts the store page with NEW_TASK, which Android requires when starting from a
        // non-Activity context.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // That tap also flags the next launch, which finishes at once, clears the flag and fetches
        // no config even after 300 ms. The launch after it runs normally.
        GridActivity closed = Robolectric.buildActivity(GridActivity.class).create().get();
        assertTrue(closed.isFinishing());
        assertFalse(PreferencesManager.getInstance(app).isOpenFromRate());
        Thread.sleep(300);
        idle();
        assertNull(HomeWorkoutsApplication.getInstance().getConfig());

        GridActivity next = Robolectric.buildActivity(GridActivity.class).setup().get();
        assertFalse(next.isFinishing());
        waitFor(() -> HomeWorkoutsApplication.getInstance().getConfig() != null);
    }

    @Test
    public void everyScreenReportsItsName() {
        Robolectric.buildActivity(GridActivity.class).setup();
        Robolectric.buildActivity(VideoActivity.class).setup();
        Robolectric.buildActivity(MoleGameActivity.class).setup();
        List<String> screens = logs("FirebaseAnalytics");
        assertTrue(screens.get(0).startsWith("screen GridActivity"));
        assertTrue(screens.get(1).startsWith("screen VideoActivity"));
        assertTrue(screens.get(2).startsWith("screen MoleGameActivity"));
    }
}
