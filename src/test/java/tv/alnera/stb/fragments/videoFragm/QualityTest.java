/*
 * Sets quality_state to "1" and turns subtitles on in the default preferences before the app
 * starts, then opens channel 2. It waits until the player's selected video track is the 720
 * variant and its selected text track is in Russian. selected reads the player's current track
 * groups, so it checks the choice the player actually made.
 */
package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.fragments.videoFragm.OpenPlayer.player;
import static tv.alnera.stb.fragments.videoFragm.PlayerTestBase.settle;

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

/** The quality preference picks the player's video track among the stream's variants (360p, 540p, 720p); subtitles turned on pick the stream's own. */
@RunWith(RobolectricTestRunner.class)
public class QualityTest {

    @Test
    public void highQualityPinsTheHighestVariantAndSubtitlesTheStreamsLanguage() throws Exception {
        // The preferences are written before the StubServer and the activity start, so they are
        // already set when the app launches.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("quality_state", "1").putBoolean("subtitles", true).commit();
        StubServer server = StubServer.start(0);
        MainActivity activity = OpenPlayer.start(server, 2);
        assertTrue(settle(30_000, () -> player(activity) != null && player(activity).isPlaying()));
        // The track selection is polled for up to five seconds rather than checked once, because
        // it may not be in place yet when playback starts.
        assertTrue(settle(5_000, () -> selected(activity, C.TRACK_TYPE_VIDEO).equals(List.of("720"))));
        assertTrue(settle(5_000, () -> selected(activity, C.TRACK_TYPE_TEXT).equals(List.of("ru"))));
        server.close();
    }

    /** The selected tracks of a type: video by height, text by language. */
    private static List<String> selected(MainActivity activity, int type) {
        // Collects every selected track of the given type across all groups; a video group with
        // heights 360, 540 and 720, with only the last selected, yields ["720"], and the list is
        // empty when no track of the type is selected.
        List<String> tracks = new ArrayList<>();
        for (Tracks.Group group : player(activity).getCurrentTracks().getGroups()) {
            if (group.getType() != type) continue;
            for (int i = 0; i < group.length; i++) {
                // The int height is turned into a string by concatenation with "".
                if (group.isTrackSelected(i)) tracks.add(type == C.TRACK_TYPE_VIDEO ? "" + group.getTrackFormat(i).height : group.getTrackFormat(i).language);
            }
        }
        return tracks;
    }
}
