/*
 * Registers an account on a stub server, downloads the playlist twice and reads the paid-packs
 * flag after each download. Between the two downloads the server grants the account a pack. The
 * setup steps in the test, which set the context, date handling, region, Realm configuration and
 * user token, must all run before the first download. Each test gets its own server, started
 * before it and closed after it.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import stubs.server.StubServer;
import stubs.server.TestGrants;
import tv.alnera.stb.Data.Category;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.Preferences.SubscriptionsPreferences;
import tv.alnera.stb.RegisterFolder.RegisterClass;
import tv.alnera.stb.VideoViewFolder.DateClass;

/**
 * The paid-packs flag that gates ads and quality follows the playlist's paid_packs for the
 * logged-in account: off without a paid pack, on once the account holds one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaidPacksTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        server.trustInThisJvm();
        // The stub's host:port goes into the stb.server system property before any request is
        // made.
        System.setProperty("stb.server", server.hostPort());
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void playlistPaidPacksSetTheFlag() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // what LimeHDTVApplication and MainActivity set up before any download
        AppContext.getInstance().setContext(context);
        DateClass.initIgnoreHoursDifference(false);
        SettingsData.getInstance().setiReg(context.getString(R.string.default_value_regional));
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().modules(new Channel(), new Category()).name("lime.realm").build());
        CompletableFuture<String> token = new CompletableFuture<>();
        // The callback completes the future with the token on success and with null otherwise, so
        // a failed registration shows up in assertNotNull. The 20-second get throws a
        // TimeoutException if the callback never runs.
        RegisterClass.connectRegister((ok, s) -> token.complete(ok ? s : null), "paid@example.com", "secret-1", context);
        String t = token.get(20, TimeUnit.SECONDS);
        assertNotNull(t);
        SharedPrefManager.getInstance(context).userToken(t);

        assertTrue(loadPlaylist(context));
        // Before any grant, the new account's playlist must leave the flag off.
        assertFalse(new SubscriptionsPreferences(context).getIsHavePaidPacks());

        // Grants pack 2 to the account, expiring 86400 seconds, one day, after the current epoch
        // second.
        TestGrants.grantPack(server, "paid@example.com", 2, System.currentTimeMillis() / 1000 + 86400, false);
        assertTrue(loadPlaylist(context));
        assertTrue(new SubscriptionsPreferences(context).getIsHavePaidPacks());
    }

    private static boolean loadPlaylist(Context context) throws Exception {
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        // The two empty JSON arrays are passed as the download's list arguments. The callback
        // completes the future with the download status.
        DataUtils.downloadPlaylist(context, true, new JSONArray(), new JSONArray(), (status, error) -> done.complete(status));
        // Pumps the main looper up to 500 times with 20 ms sleeps, about 10 seconds in all, so
        // callbacks posted to the main thread can run. Afterwards the one-second get throws a
        // TimeoutException if the download never finished.
        for (int i = 0; i < 500 && !done.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.get(1, TimeUnit.SECONDS);
    }
}
