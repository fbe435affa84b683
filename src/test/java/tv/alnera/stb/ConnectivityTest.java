/*
 * Starts the app against a server address where nothing listens, so the start and a retry both end
 * in the download error layout. Connectivity broadcasts then follow. A lost network must show the
 * internet-lost message. A restored one, with a server now listening on the same port, must let
 * the start finish into the channel list and clear that message.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.stb.AppStartTest.idleUntil;
import static tv.alnera.stb.AppStartTest.shows;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.StubServer;

/** Connectivity lost shows the snackbar; when it is back, a start that could not reach the server goes on. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void lostShowsTheSnackbarAndRestoredGoesOnWithTheStart() throws Exception {
        StubServer gone = StubServer.start(0);
        // The port is taken from host:port so the later server can reopen on it, since the device
        // setting still points at this address.
        int port = Integer.parseInt(gone.hostPort().split(":")[1]);
        AppStartTest.device(gone);
        gone.close();
        MainActivity activity = AppStartTest.launcher(null).get();
        View error = activity.findViewById(R.id.layout_error_download);
        idleUntil(error::isShown);
        // Retry while nothing listens must fail again into the same error layout.
        activity.findViewById(R.id.button_repeat).performClick();
        idleUntil(error::isShown);

        View screen = activity.getWindow().getDecorView();
        activity.sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen, activity.getString(R.string.internet_lost)));

        StubServer server = StubServer.start(port);
        activity.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));
        idleUntil(() -> shows(activity.findViewById(R.id.frame), "Первый тестовый"));
        assertTrue(shows(activity.findViewById(R.id.frame), "Первый тестовый"));
        assertFalse(shows(screen, activity.getString(R.string.internet_lost)));
        server.close();
    }

    private static Intent connectivity(NetworkInfo.State state) {
        boolean up = state == NetworkInfo.State.CONNECTED;
        // CONNECTED gives a connected Wi-Fi network with no-connectivity false. Any other state
        // gives a disconnected network with no-connectivity true.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up);
    }
}
