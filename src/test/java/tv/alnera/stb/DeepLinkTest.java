/*
 * Starts the app with an openChannel link for channel 2 and expects the player on that channel.
 * New intents then arrive while the app runs: one switches the player to channel 1. After BACK
 * brings back the list, one for channel 3 reopens the player and is stored as the last channel.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.AppStartTest.idleUntil;
import static tv.alnera.stb.AppStartTest.launch;
import static tv.alnera.stb.AppStartTest.shows;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Channels;

/** A push's link ?method=openChannel&channel_id=N opens that channel, at the start and while the app runs. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void openChannelLinkOpensThatChannelAtStartAndInANewIntent() throws Exception {
        StubServer server = StubServer.start(0);
        ActivityController<MainActivity> app = launch(server, Uri.parse("stb://open?method=openChannel&channel_id=2"));
        View frame = app.get().findViewById(R.id.frame);
        assertNotNull(app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.VIDEO_VIEW_FRAGMENT));
        assertTrue(shows(frame, "Новости 24"));

        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("stb://open?method=openChannel&channel_id=1")));
        idleUntil(() -> shows(frame, "Первый тестовый"));
        assertTrue(shows(frame, "Первый тестовый"));

        // from the list, a link opens the player on its channel
        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The UP completes the BACK press begun by the DOWN above. Waiting for Мультимир, a list
        // row, confirms the list is on screen again.
        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> shows(frame, "Мультимир"));
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("stb://open?method=openChannel&channel_id=3")));
        // The wait ends once Новости 24, visible while the list is up, is no longer shown. The
        // player fragment must then be visible, with channel 3 kept as the last channel.
        idleUntil(() -> !shows(frame, "Новости 24"));
        assertTrue(app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.VIDEO_VIEW_FRAGMENT).isVisible());
        assertEquals(3, Channels.getInstance().getLastChannelId(app.get()));
        server.close();
    }
}
