package tv.alnera.stb.fragments.videoFragm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;

/** The app started from the launcher intent against the stand-in server, opening the player on the last channel. */
final class OpenPlayer {
    private OpenPlayer() {
    }

    static MainActivity start(StubServer server, long channelId) throws InterruptedException {
        // the device's decoders for the stand-in's H.264/AAC streams (the host's part)
        decoder("c2.android.avc.decoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel51);
        decoder("c2.android.aac.decoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2),
                CodecProfileLevel.AACObjectLC, 0);
        server.trustInThisJvm();
        System.setProperty("stb.server", server.hostPort());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f0c0ffee0d15ea5");
        Channels.getInstance().setLastChannelId(RuntimeEnvironment.getApplication(), channelId);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle(10_000, () -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.VIDEO_VIEW_FRAGMENT) != null);
        return activity;
    }

    static ExoPlayer player(MainActivity activity) {
        PlayerView view = activity.findViewById(R.id.exo_player_view);
        return view == null ? null : (ExoPlayer) view.getPlayer();
    }

    /** A remote key as the device delivers it to the activity (focused view first, then MainActivity.onKeyDown). */
    static void press(MainActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper up to the given time while the app's network and player threads work. */
    static boolean settle(long millis, BooleanSupplier until) throws InterruptedException {
        for (long t = 0; t < millis && !until.getAsBoolean(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return until.getAsBoolean();
    }

    private static void decoder(String name, MediaFormat format, int profile, int level) {
        CodecProfileLevel pl = new CodecProfileLevel();
        pl.profile = profile;
        pl.level = level;
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setProfileLevels(new CodecProfileLevel[]{pl});
        if (format.containsKey(MediaFormat.KEY_WIDTH)) caps.setColorFormats(new int[]{CodecCapabilities.COLOR_FormatYUV420Flexible});
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(caps.build()).build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }
}
