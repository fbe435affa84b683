package tv.alnera.stb.fragments.videoFragm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import tv.alnera.stb.AppStartTest;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;

/** The app started from the launcher intent against the stand-in server, opening the player on the last channel. */
final class OpenPlayer {
    private OpenPlayer() {
    }

    static MainActivity start(StubServer server, long channelId) throws InterruptedException {
        PlayerTestBase.deviceDecoders();
        AppStartTest.device(server);
        Channels.getInstance().setLastChannelId(RuntimeEnvironment.getApplication(), channelId);
        MainActivity activity = AppStartTest.launcher(null).get();
        PlayerTestBase.settle(10_000, () -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.VIDEO_VIEW_FRAGMENT) != null);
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
}
