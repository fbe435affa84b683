// Stand-in for the Realm library's io.realm.RealmMigration (the served library's engine is native
// Android code that can't load in the JVM; see Realm.java).
package io.realm;

/** Upgrades a Realm file of an older schema version; the in-memory stand-in never has one. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
