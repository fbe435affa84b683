package tv.alnera.epg.networking;

import io.realm.Realm;

import javax.annotation.Nullable;

import tv.alnera.epg.EpgAPI;
import tv.alnera.epg.core.EpgHash;

/**
 * Keeps a single stored hash in the EpgHash row with id 0.
 */
public class HashManager {

    public static String getHash() {
        EpgHash epgHash = Realm.getInstance(EpgAPI.realmConfiguration).where(EpgHash.class).equalTo("id", 0).findFirst();
        // Returns "" when no row exists, so callers never get null.
        return epgHash != null ? epgHash.getHash() : "";
    }

    public static void setHash(Realm realm, @Nullable String newHash, boolean async) {
        if (realm == null) realm = Realm.getInstance(EpgAPI.realmConfiguration);
        EpgHash epgHash = new EpgHash();
        // null is stored as "", which keeps getHash free of null.
        epgHash.setHash(newHash != null ? newHash : "");

        // With async set, this returns before the commit, so an immediate getHash may still see
        // the old value.
        if (async) realm.executeTransactionAsync(realm1 -> doTransaction(realm1, epgHash));
        else realm.executeTransaction(realm1 -> doTransaction(realm1, epgHash));
    }

    public static boolean isNewHashTheSameAsRealmedHash(@Nullable String newHash) {
        // null never matches, even when the stored hash is "".
        if (newHash == null) return false;
        else return getHash().equals(newHash);
    }

    private static void doTransaction(Realm realm, EpgHash epgHash) {
        realm.copyToRealmOrUpdate(epgHash);
    }
}
