/*
 * Runs the app with vpn_enabled set in the server's client settings. It then makes Robolectric's
 * connectivity service report a VPN transport and broadcasts the change. MainActivity is expected
 * to start VpnBlockingActivity and finish. The blocking screen's button keeps that screen open
 * while the VPN stays; once the capabilities drop the VPN, the button finishes the screen,
 * MainActivity starts again and the client settings are fetched again.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.stb.AppStartTest.idleUntil;
import static tv.alnera.stb.AppStartTest.start;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.StubServer;
import tv.alnera.stb.vpn.VpnBlockingActivity;

/** With vpn_enabled from the server, a VPN turned on brings the blocking screen, whose button lets the app go on once the VPN is off. */
@RunWith(RobolectricTestRunner.class)
public class VpnBlockingTest {

    @Test
    public void vpnOnShowsTheBlockingScreenAndItsButtonRechecks() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before start, so the settings the app fetches first already carry the flag.
        server.state().settings().getAsJsonObject("client").addProperty("vpn_enabled", true);
        MainActivity activity = start(server);

        // the host's part: the network gets a VPN, and the system broadcasts the change
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent blocking = shadowOf(activity).getNextStartedActivity();
        assertEquals(VpnBlockingActivity.class.getName(), blocking.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        VpnBlockingActivity screen = Robolectric.buildActivity(VpnBlockingActivity.class, blocking).setup().get();
        // With the VPN still present, the button leaves the screen in place.
        screen.findViewById(R.id.cancel_button).performClick();
        assertFalse(screen.isFinishing());

        // New capabilities carry no transport, so the active network no longer reports a VPN.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // Counted before the click, so the restart's own settings request can be told apart from
        // the earlier ones.
        long asked = settingsAsked(server);
        screen.findViewById(R.id.cancel_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The restarted MainActivity runs on the looper, so its settings request is awaited rather
        // than expected at once.
        idleUntil(() -> settingsAsked(server) > asked);
        assertTrue(settingsAsked(server) > asked);
        server.close();
    }

    private static long settingsAsked(StubServer server) {
        return server.requests().stream().filter(r -> r.startsWith("GET /api/v1/client-settings")).count();
    }
}
