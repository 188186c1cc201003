/*
 * Prepares each Robolectric test by registering the manifest's content providers, making every
 * MediaPlayer 100 ms long with no preparation delay, forgetting the cached PreferencesManager and
 * starting a server on the api_endpoint port. The static helpers advance the main looper so that
 * callbacks, clicks and started activities can be checked.
 */
package home.workouts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;

import home.workouts.util.PreferencesManager;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.WorkoutsServer;

/** The host's part: providers, media, a fresh app state, and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context app;
    protected WorkoutsServer server;

    @Before
    @SuppressWarnings("unchecked")
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each provider the manifest declares is created by class name and registered under its
        // authority.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(p.name), p.authority);
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The cached instance sits in a static field that outlives a test, so nulling it makes the
        // next getInstance bind to this test's application.
        Field preferences = PreferencesManager.class.getDeclaredField("mInstance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        startServer();
    }

    @After
    public void stopServer() {
        // The null check covers tests that already stopped the server themselves.
        if (server != null) server.stop();
        server = null;
    }

    protected void startServer() throws Exception {
        // Taking the port from api_endpoint lets the app's own requests reach this server.
        server = new WorkoutsServer(Uri.parse(app.getString(R.string.api_endpoint)).getPort(),
                Paths.get("stubs/server"));
    }

    /** Runs the main looper until the condition holds, as the phone's would while the server answers. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms of looper time plus 5 ms of real sleep, about 2.5 s of
        // waiting, so replies from other threads can land. The assert then fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog on screen; the dialog delivers the click through the looper. */
    protected static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    protected Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
