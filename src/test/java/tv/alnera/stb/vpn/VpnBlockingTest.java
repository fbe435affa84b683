package tv.alnera.stb.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import stubs.server.StubServer;
import tv.alnera.stb.MainActivity;

/** The server's vpn_enabled with a VPN network: the blocking screen, whose button lets through once the VPN is off. */
@RunWith(RobolectricTestRunner.class)
public class VpnBlockingTest {

    @Test
    public void vpnBlocksTheAppUntilItIsOff() throws Exception {
        StubServer server = StubServer.start(0);
        server.trustInThisJvm();
        System.setProperty("stb.server", server.hostPort());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f0c0ffee0d15ea5");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        for (int i = 0; i < 100 && !VpnPreferenceStb.getInstance(main.get()).getBlockingVpnDialogEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(VpnPreferenceStb.getInstance(main.get()).getBlockingVpnDialogEnabled());

        // A VPN comes up while the app is away: on return the blocking screen replaces it.
        vpn(true);
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        Intent blocking = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(VpnBlockingActivity.class.getName(), blocking.getComponent().getClassName());

        ActivityController<VpnBlockingActivity> screen = Robolectric.buildActivity(VpnBlockingActivity.class, blocking).setup();
        screen.get().findViewById(tv.alnera.stb.R.id.cancel_button).performClick();
        assertFalse(screen.get().isFinishing());

        vpn(false);
        screen.get().findViewById(tv.alnera.stb.R.id.cancel_button).performClick();
        assertTrue(screen.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        server.close();
    }

    private static void vpn(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
