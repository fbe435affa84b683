package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.alnera.stb.Data.TemporaryData;
import tv.alnera.stb.R;

@RunWith(RobolectricTestRunner.class)
public class StreamErrorTest extends PlayerTestBase {
    @Test
    public void failingStreamIsRetriedReloadsThePlaylistThenShowsRefresh() throws Exception {
        server.state().setStreamStatus(2, 404);
        // the playlist was loaded more than ten minutes ago (the app's clock is the real one)
        TemporaryData.getInstance().setLastPlaylistSuccessfulfulLoadTime(0);
        long playlists = server.requests().stream().filter(r -> r.startsWith("POST /api/v1/playlist")).count();
        open(2);
        View refresh = activity.findViewById(R.id.refresh_message);
        assertTrue(settle(60_000, refresh::isShown));
        assertEquals(activity.getString(R.string.channel_not_available), text(R.id.refresh_text));
        assertTrue(server.requests().stream().filter(r -> r.startsWith("GET /hls/live/2/")).count() >= 4);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/client-settings?hash=")));
        assertEquals(playlists + 1, server.requests().stream().filter(r -> r.startsWith("POST /api/v1/playlist")).count());
        server.state().setStreamStatus(2, 0);
        activity.findViewById(R.id.refresh_button).performClick();
        assertTrue(playing());
        assertFalse(refresh.isShown());
    }
}
