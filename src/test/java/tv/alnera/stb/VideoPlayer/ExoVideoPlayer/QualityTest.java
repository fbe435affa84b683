package tv.alnera.stb.VideoPlayer.ExoVideoPlayer;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Tracks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.alnera.stb.R;
import tv.alnera.stb.fragments.videoFragm.PlayerTestBase;

@RunWith(RobolectricTestRunner.class)
public class QualityTest extends PlayerTestBase {
    @Test
    public void storedQualityPinsItsTrackOfTheStream() throws Exception {
        // "2" (as QualityPreference stores it) pins the stream's first variant instead of adaptive choice
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(activity.getString(R.string.pref_key_quality), "2").commit();
        open(3); // its stand-in stream has variants 360p and 720p
        assertTrue(playing());
        assertTrue(settle(10_000, () -> {
            Tracks.Group video = player().getCurrentTracks().getGroups().stream()
                    .filter(g -> g.getType() == C.TRACK_TYPE_VIDEO).findFirst().orElseThrow();
            return video.length == 2 && video.isTrackSelected(0) && !video.isTrackSelected(1);
        }));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /hls/live/3/-/v360.m3u8")));
    }
}
