/*
 * Exercises YooMoneyIAP directly, without the app's start flow, against a StubServer that keeps
 * packs per account. setUp logs in over plain OkHttp, stores the returned token in
 * SharedPrefManager and builds the controller on a bare activity. The purchase callbacks append
 * every answer to one list, which sync waits on. The tests cover the first and later inventory
 * syncs, the payment token request before and after the pack is paid, and disabling renewal twice.
 * Between calls, each test uses the server's grants to change what the controller sees.
 */
package tv.alnera.stb.Subscriptions.YandexPayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import stubs.server.TestGrants;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.HttpsConnects.HttpHeader;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.Subscriptions.GooglePayments.PurchaseDataCallbacks;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.DisableSubscriptionCallBack;

/** The YooKassa controller against the stand-in server: purchases at start, payment token, disable. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class YooMoneyIAPTest {
    private static final String EMAIL = "demo@example.com";
    /**
     * Pack 2 with SKU tv.pack.movies; it has the same id the tests grant through TestGrants, and
     * the SKU is the key under which the synced purchase appears.
     */
    private static final Subscription MOVIES =
            new Subscription(2, "tv.pack.movies", "Кино", "", new int[0], 0, "299", "P1M", 0, false, 0);

    private StubServer server;
    private YooMoneyIAP iap;
    /**
     * Holds one entry per purchase callback, in arrival order; the error callback adds null, so
     * sync can return null.
     */
    private final List<Map<String, PurchaseData>> purchases = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.trustInThisJvm();
        System.setProperty("stb.server", server.hostPort());
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().setContext(app);
        // the subscription analytics report to AppMetrica, which the app's start activates
        AppMetrica.activate(app, AppMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build());
        // Logs in with a direct HTTP call instead of going through the app, so the only login
        // state the controller gets is the token saved on the next line.
        String login = new OkHttpClient().newCall(new Request.Builder().url(server.url("/api/v1/login"))
                .post(new FormBody.Builder().add("email", EMAIL).add("password", "demo1234").build())
                .build()).execute().body().string();
        SharedPrefManager.getInstance(app).userToken(new JSONObject(login).getString("token"));
        // The same set-up activity supplies the default user agent and is handed to the
        // controller.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpHeader.setDefaultUserAgent(activity);
        iap = new YooMoneyIAP(activity);
        iap.setPurchaseCallbacks(new PurchaseDataCallbacks() {
            @Override
            public void onSuccessPurchaseData(EnumPaymentService service, Map<String, PurchaseData> data) {
                assertEquals(EnumPaymentService.yooMoneyWebView, service);
                purchases.add(data);
            }

            @Override
            public void onErrorPurchaseData(EnumPaymentService service) {
                purchases.add(null);
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls up to 500 times, each time running pending main-looper tasks and sleeping 20 ms, which
     * is about 10 s of real time. It then checks the condition one last time as an assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /**
     * first selects initSubs, the start-time entry point, and otherwise getInventory. Both answer
     * through the purchase callbacks, and the list size taken before the call makes the wait
     * ignore earlier answers. Returns the newest answer.
     */
    private Map<String, PurchaseData> sync(boolean first) throws InterruptedException {
        int before = purchases.size();
        if (first) iap.initSubs("ru", server.hostPort()); else iap.getInventory("ru", server.hostPort());
        await(() -> purchases.size() > before);
        return purchases.get(purchases.size() - 1);
    }

    @Test
    public void startSyncAsksTheServerForTheAccountsPurchases() throws Exception {
        // An account with no grant syncs to an empty map rather than an error.
        assertTrue("unpaid account has no purchases", sync(true).isEmpty());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/api/v4/subscription")));

        long end = System.currentTimeMillis() / 1000 + 86400;
        TestGrants.grantPack(server, EMAIL, 2, end, true);
        PurchaseData movies = sync(false).get("tv.pack.movies");
        assertNotNull(movies);
        // The grant's end is given in seconds and PurchaseData reports milliseconds, so an end of
        // 1,700,086,400 s is expected as 1,700,086,400,000.
        assertEquals(end * 1000, movies.getPurchaseTimeEnd());
        assertFalse(movies.isCanceled());
        // After the sync, the controller also answers a lookup by SKU with that same purchase.
        assertEquals(movies, iap.getPurchaseBySku("tv.pack.movies"));
    }

    @Test
    public void paymentTokenOpensAnOrderUnlessThePackIsPaid() throws Exception {
        sync(true);
        String[] answer = new String[1];
        // Both outcomes write one string into the shared array slot, so a single await covers
        // success and error.
        RequestPurchasesTokenListener listener = new RequestPurchasesTokenListener() {
            @Override
            public void onSuccessRequestPurchases(String token) {
                answer[0] = "token " + token;
            }

            @Override
            public void onErrorRequestPurchases(String error, EnumPurchaseState state) {
                answer[0] = state + " " + error;
            }
        };
        iap.requestPurchaseToken(ApplicationProvider.getApplicationContext(), MOVIES, listener);
        await(() -> answer[0] != null);
        // The prefix "token " is 6 characters, so a length over 10 needs a token of at least 5
        // characters.
        assertTrue(answer[0], answer[0].startsWith("token ") && answer[0].length() > 10);

        // Once pack 2 is paid, the same request is refused with state FAILED and the server's
        // message instead of a token.
        TestGrants.grantPack(server, EMAIL, 2, System.currentTimeMillis() / 1000 + 86400, true);
        answer[0] = null;
        iap.requestPurchaseToken(ApplicationProvider.getApplicationContext(), MOVIES, listener);
        await(() -> answer[0] != null);
        assertEquals("FAILED Пакет уже оплачен", answer[0]);
    }

    @Test
    public void disableTurnsOffRenewalOnceAndReportsTheEndDate() throws Exception {
        long end = System.currentTimeMillis() / 1000 + 86400;
        TestGrants.grantPack(server, EMAIL, 2, end, true);
        // The grant is synced first, so the controller's inventory includes pack 2 when disableSub
        // runs.
        sync(true);
        List<Object> results = new ArrayList<>();
        iap.setDisableSubCallBack(new DisableSubscriptionCallBack() {
            @Override
            public void onDisableSubSuccess(PurchaseData purchaseData) {
                results.add(purchaseData);
            }

            @Override
            public void onDisableSubError(String error) {
                results.add(error);
            }
        });
        iap.disableSub(MOVIES);
        await(() -> results.size() == 1);
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof PurchaseData);
        // The reported end is still the granted end, in milliseconds: disabling turns off renewal
        // without shortening the period.
        assertEquals(end * 1000, ((PurchaseData) results.get(0)).getPurchaseTimeEnd());
        assertTrue("renewal is off on the server", sync(false).get("tv.pack.movies").isCanceled());

        // A second disable of the same pack is answered through the error callback with the
        // server's message.
        iap.disableSub(MOVIES);
        await(() -> results.size() == 2);
        assertEquals("Подписка не найдена", results.get(1));
        // Neither disable records a bought subscription in the app-wide Subscriptions singleton.
        assertNull(tv.alnera.stb.Subscriptions.Subscriptions.getInstance().getLastBoughtSubscription());
    }
}
