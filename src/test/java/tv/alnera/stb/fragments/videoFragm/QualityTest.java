package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.fragments.videoFragm.OpenPlayer.player;
import static tv.alnera.stb.fragments.videoFragm.OpenPlayer.settle;

import android.preference.PreferenceManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Tracks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import tv.alnera.stb.MainActivity;

/** The quality preference picks the player's video track among the stream's variants (360p, 540p, 720p). */
@RunWith(RobolectricTestRunner.class)
public class QualityTest {

    @Test
    public void highQualityPinsTheHighestVariant() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("quality_state", "1").commit();
        StubServer server = StubServer.start(0);
        MainActivity activity = OpenPlayer.start(server, 2);
        assertTrue(settle(30_000, () -> player(activity) != null && player(activity).isPlaying()));
        assertTrue(settle(5_000, () -> selectedHeights(activity).equals(List.of(720))));
        server.close();
    }

    private static List<Integer> selectedHeights(MainActivity activity) {
        List<Integer> heights = new ArrayList<>();
        for (Tracks.Group group : player(activity).getCurrentTracks().getGroups()) {
            if (group.getType() != C.TRACK_TYPE_VIDEO) continue;
            for (int i = 0; i < group.length; i++) if (group.isTrackSelected(i)) heights.add(group.getTrackFormat(i).height);
        }
        return heights;
    }
}
