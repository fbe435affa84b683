/*
 * Provides the shared setup for player tests. Before each test it registers the codecs, starts a
 * StubServer, launches MainActivity through AppStartTest and waits for the channel list; after
 * each test it closes the server. Helpers open a channel by clicking its list row, send keys
 * straight to MainActivity.onKeyDown and onKeyUp, read the player from the PlayerView, and search
 * the view tree. settle is the waiting loop used throughout: it advances the main looper and
 * sleeps in real time together, so both posted tasks and background threads make progress.
 */
package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.server.StubServer;
import tv.alnera.stb.AppStartTest;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;

/**
 * The player as the app opens it: MainActivity from the launcher intent against the stand-in server, a
 * channel row clicked in the list, keys as MainActivity routes them. One test a class: the app's singletons are static.
 */
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class PlayerTestBase {
    /**
     * Created for each test in startApp and closed in stop; subclasses read its request log.
     */
    protected StubServer server;
    /**
     * Kept so that tests can pause, resume or recreate the activity; after a recreate, the
     * activity must be read from it again.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        deviceDecoders();
        server = StubServer.start(0);
        AppStartTest.device(server);
        controller = AppStartTest.launcher(null);
        activity = controller.get();
        // Waiting for this channel row's text ensures the list is loaded, which open relies on.
        assertTrue(settle(10_000, () -> find(activity.findViewById(R.id.frame), "Первый тестовый") != null));
    }

    @After
    public void stop() {
        if (server != null) server.close();
    }

    /** Clicks the channel's row in the list shown, as the viewer does, and waits for the player screen. */
    protected VideoViewFragment open(long channelId) throws Exception {
        ListView list = (ListView) find(activity.findViewById(R.id.frame), v -> v instanceof ListView && v.isShown());
        int position = 0;
        while (list.getItemIdAtPosition(position) != channelId) position++;
        // Selecting the row scrolls it into view and idling lays it out, so getChildAt below finds
        // its view; child indexes count from the first visible position, so position 12 with first
        // visible position 9 is child 3.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, channelId);
        assertTrue(settle(5_000, () -> activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment") != null));
        return (VideoViewFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment");
    }

    protected boolean playing() throws InterruptedException {
        // Allows up to 30 seconds, for the playlist load, buffering and decoding.
        return settle(30_000, () -> player() != null && player().isPlaying());
    }

    protected void press(int code) {
        // Calls MainActivity's key handlers directly, so focused views never see the key, unlike
        // OpenPlayer.press, which dispatches the event.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static long channel() {
        // Reads the id the app saved as its last channel, so the value reflects switches the app
        // has completed.
        return Channels.getInstance().getLastChannelId(RuntimeEnvironment.getApplication());
    }

    protected Player player() {
        PlayerView view = activity.findViewById(R.id.exo_player_view);
        return view == null ? null : view.getPlayer();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device's decoders for the stand-in's H.264/AAC streams (the host's part; also used by the start command). */
    public static void deviceDecoders() {
        // Each call registers both a codec-list entry with a profile and level and a matching
        // decoder in ShadowMediaCodec under the same name.
        decoder("c2.android.avc.decoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel51);
        decoder("c2.android.aac.decoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2),
                CodecProfileLevel.AACObjectLC, 0);
    }

    private static void decoder(String name, MediaFormat format, int profile, int level) {
        CodecProfileLevel pl = new CodecProfileLevel();
        pl.profile = profile;
        pl.level = level;
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setProfileLevels(new CodecProfileLevel[]{pl});
        // Only video formats carry a width, so only the AVC decoder gets a color format.
        if (format.containsKey(MediaFormat.KEY_WIDTH)) caps.setColorFormats(new int[]{CodecCapabilities.COLOR_FormatYUV420Flexible});
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(caps.build()).build());
        // The decoder copies each input buffer to output unchanged, with 100_000 as the input and
        // output buffer sizes.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }

    /** Runs the main looper up to the given time while the app's network and player threads work. */
    protected static boolean settle(long millis, BooleanSupplier until) throws InterruptedException {
        // The condition is checked before each step, so a condition already met costs no wait.
        // Each round is 100 ms of looper time and 100 ms of real time; for example, settle(1_100,
        // () -> false) runs 11 rounds, about 1.1 seconds, returns false and serves as a plain
        // wait.
        for (long t = 0; t < millis && !until.getAsBoolean(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100); // System.currentTimeMillis is the real clock
        }
        // The condition is checked again after the loop, so the result reflects the final state
        // even when time has run out.
        return until.getAsBoolean();
    }

    protected static View find(View view, String text) {
        // Matches only shown TextViews whose text is exactly this string, so hidden views with the
        // same label are skipped.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    /**
     * Searches depth-first and checks each view before its children; the root itself can match,
     * and the first match in child order is returned.
     */
    protected static View find(View view, Predicate<View> which) {
        if (which.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }
}
