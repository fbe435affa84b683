package tv.alnera.stb.Subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static tv.alnera.stb.Subscriptions.AppScreens.await;
import static tv.alnera.stb.Subscriptions.AppScreens.packIcon;
import static tv.alnera.stb.Subscriptions.AppScreens.pickRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.server.StubServer;
import tv.alnera.stb.R;

/**
 * Client settings name the app store, which isn't here: the start goes on at once with no
 * purchases, and buying a pack (GoogleIAP.buySub) reports the store unavailable and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePurchaseTest {

    @Test
    public void withoutTheStoreNothingIsSyncedOrBought() throws Exception {
        StubServer server = StubServer.start(0);
        server.state().setPaymentMethod("google");
        AppScreens.start(server);
        assertFalse(server.requests().contains("POST /api/v4/subscription"));

        AppScreens.menu(R.id.subscriptions_button);
        pickRow("Спорт");
        await(() -> ShadowToast.showedToast("Войдите в Google Play"));
        assertEquals(1, Collections.frequency(server.requests(), "POST /api/v1/playlist"));
        assertNull(Subscriptions.getInstance().getLastBoughtSubscription());
        assertEquals(R.drawable.ic_subscription, packIcon("Спорт"));
        server.close();
    }
}
