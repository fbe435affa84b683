/*
 * Persists the single EPG hash in Realm and reads it back, so EpgRequest can send the previously
 * received hash and callers can compare a new one against it. Each method that needs Realm opens
 * an instance from EpgAPI.realmConfiguration unless the caller passes one.
 */
package tv.alnera.epg.networking;

import io.realm.Realm;

import javax.annotation.Nullable;

import tv.alnera.epg.EpgAPI;
import tv.alnera.epg.core.EpgHash;

public class HashManager {

    public static String getHash() {
        // try-with-resources closes the instance; the result is "" when no row has id 0.
        try (Realm realm = Realm.getInstance(EpgAPI.realmConfiguration)) {
            EpgHash epgHash = realm.where(EpgHash.class).equalTo("id", 0).findFirst();
            return epgHash != null ? epgHash.getHash() : "";
        }
    }

    public static void setHash(Realm realm, @Nullable String newHash, boolean async) {
        // Only a Realm opened here is closed here; an instance passed in by the caller stays open.
        boolean opened = realm == null;
        if (opened) realm = Realm.getInstance(EpgAPI.realmConfiguration);
        EpgHash epgHash = new EpgHash();
        epgHash.setHash(newHash != null ? newHash : "");

        if (async) realm.executeTransactionAsync(realm1 -> doTransaction(realm1, epgHash));
        else realm.executeTransaction(realm1 -> doTransaction(realm1, epgHash));
        if (opened) realm.close();
    }

    public static boolean isNewHashTheSameAsRealmedHash(@Nullable String newHash) {
        // Null never matches. An empty newHash matches when nothing is stored, because getHash
        // returns "" in that case.
        if (newHash == null) return false;
        else return getHash().equals(newHash);
    }

    private static void doTransaction(Realm realm, EpgHash epgHash) {
        realm.copyToRealmOrUpdate(epgHash);
    }
}
