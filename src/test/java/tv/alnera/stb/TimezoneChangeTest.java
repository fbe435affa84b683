/*
 * Starts MainActivity against a StubServer, changes the JVM's default time zone, and pauses and
 * resumes the activity so the app checks again. The playlist request count going from one to two,
 * with channels back in Realm and the first test channel on screen, shows the stored playlist was
 * replaced by a fresh load.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.AppStartTest.idleUntil;
import static tv.alnera.stb.AppStartTest.launch;
import static tv.alnera.stb.AppStartTest.shows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;
import stubs.server.StubServer;
import tv.alnera.stb.Data.Channel;

/** Back in the app after the device's time zone changed, the stored playlist is dropped and loaded again. */
@RunWith(RobolectricTestRunner.class)
public class TimezoneChangeTest {

    @Test
    public void newTimezoneDropsTheStoredPlaylistAndReloadsIt() throws Exception {
        StubServer server = StubServer.start(0);
        ActivityController<MainActivity> app = launch(server, null);
        assertFalse(Realm.getDefaultInstance().where(Channel.class).findAll().isEmpty());

        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Vladivostok"));
        // Pausing and resuming act out leaving the app and coming back to it.
        app.pause().resume();
        // Both conditions must hold together: a reload that left Realm empty, or channels without
        // a second request, would not count.
        idleUntil(() -> playlists(server) == 2 && !Realm.getDefaultInstance().where(Channel.class).findAll().isEmpty());
        assertEquals(2, playlists(server));
        assertFalse(Realm.getDefaultInstance().where(Channel.class).findAll().isEmpty());
        assertTrue(shows(app.get().findViewById(R.id.frame), "Первый тестовый"));
        server.close();
    }

    private static long playlists(StubServer server) {
        return server.requests().stream().filter(r -> r.startsWith("POST /api/v1/playlist")).count();
    }
}
