package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Channels;

/** The app's start: loading, client settings, billing sync and playlist from the stand-in, then the list or the last channel. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTheChannelListOfTheServersPlaylist() throws Exception {
        StubServer server = StubServer.start(0);
        MainActivity activity = start(server);
        assertTrue(shows(activity.findViewById(R.id.frame), "Первый тестовый"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.VIDEO_VIEW_FRAGMENT));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/playlist")));

        // Each activity watches the volume with one observer and drops it when closed, also when
        // closed before client settings answer (on which the ads ask for their config).
        long adConfigs = adConfigs(server);
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        idleUntil(() -> adConfigs(server) > adConfigs);
        ActivityController<MainActivity> next = launch(server, null);
        assertEquals(2, volumeObservers().size());
        next.pause().stop().destroy();
        assertEquals(1, volumeObservers().size());
        server.close();
    }

    private static long adConfigs(StubServer server) {
        return server.requests().stream().filter(r -> r.startsWith("GET /ads/v1/config")).count();
    }

    private static Collection<ContentObserver> volumeObservers() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI);
    }

    @Test
    public void startWithAPlayableLastChannelOpensThePlayerOnIt() throws Exception {
        StubServer server = StubServer.start(0);
        Channels.getInstance().setLastChannelId(RuntimeEnvironment.getApplication(), 2);
        MainActivity activity = start(server);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.VIDEO_VIEW_FRAGMENT));
        assertTrue(shows(activity.findViewById(R.id.frame), "Новости 24"));
        server.close();
    }

    public static MainActivity start(StubServer server) throws InterruptedException {
        return launch(server, null).get();
    }

    /** MainActivity from the launcher intent (with the given data, as a push sends it), once the list or the player shows. */
    static ActivityController<MainActivity> launch(StubServer server, Uri data) throws InterruptedException {
        device(server);
        ActivityController<MainActivity> controller = launcher(data);
        View frame = controller.get().findViewById(R.id.frame);
        idleUntil(() -> shows(frame, "Первый тестовый") || shows(frame, "Новости 24"));
        return controller;
    }

    /** The device the app runs on: its server setting points at the stand-in, and it has its own id, as every device does. */
    public static void device(StubServer server) {
        server.trustInThisJvm();
        System.setProperty("stb.server", server.hostPort());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f0c0ffee0d15ea5");
    }

    /** MainActivity started from the launcher intent, with the given data (or none), up to visible. */
    public static ActivityController<MainActivity> launcher(Uri data) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setData(data)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Runs the main looper, while the app's network threads answer, until done (at most about 15 s). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
