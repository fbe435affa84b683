package stubs.server;

import java.util.Locale;

/**
 * Tests only: makes an account paid on the stand-in server, which as shipped grants no pack and
 * holds no promo code. Reaches the state the server keeps (package stubs.server).
 */
public final class TestGrants {

    private TestGrants() {
    }

    /** Grants a pack to a registered account until untilSec. */
    public static void grantPack(StubServer server, String email, int packId, long untilSec, boolean autopay) {
        Store store = server.state();
        synchronized (store) {
            store.account(email).grants.put(packId, new Store.Grant(packId, store.now(), untilSec, autopay));
        }
    }

    /** Adds a promo code that grants packId for days and can be used until validToSec. */
    public static void addPromoCode(StubServer server, String code, int packId, int days, long validToSec) {
        Store store = server.state();
        synchronized (store) {
            store.promos.put(code.toUpperCase(Locale.ROOT), new Store.Promo(code, packId, days, validToSec));
        }
    }
}
