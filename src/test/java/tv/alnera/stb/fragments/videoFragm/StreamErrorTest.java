package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.fragments.videoFragm.PlayerTestBase.settle;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import tv.alnera.stb.Data.TemporaryData;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;

/** A channel whose stream is gone (410): three retries, then the refresh message; with an old playlist, a reload. */
@RunWith(RobolectricTestRunner.class)
public class StreamErrorTest {

    @Test
    public void aGoneStreamIsRetriedThriceThenRefreshReloadsAnOldPlaylist() throws Exception {
        StubServer server = StubServer.start(0);
        MainActivity activity = OpenPlayer.start(server, 11);
        View message = activity.findViewById(R.id.refresh_message);
        assertTrue(settle(20_000, message::isShown));
        assertEquals(activity.getString(R.string.channel_not_available), ((TextView) activity.findViewById(R.id.refresh_text)).getText().toString());
        // the first try and three retries, each a player that loads the playlist four times (ExoPlayer's own retries)
        assertEquals(4 * 4, count(server, "GET /hls/live/11/"));
        assertEquals(0, count(server, "GET /api/v1/client-settings?hash="));

        // the playlist was loaded more than ten minutes ago: the third error re-checks the settings and reloads it
        TemporaryData.getInstance().setLastPlaylistSuccessfulfulLoadTime(System.currentTimeMillis() - 11 * 60 * 1000);
        int playlists = count(server, "POST /api/v1/playlist");
        activity.findViewById(R.id.refresh_button).performClick();
        assertTrue(settle(20_000, () -> count(server, "POST /api/v1/playlist") > playlists));
        assertEquals(1, count(server, "GET /api/v1/client-settings?hash="));
        assertTrue(settle(20_000, message::isShown));
        server.close();
    }

    private static int count(StubServer server, String prefix) {
        return (int) server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }
}
