// Stand-in for the Realm library's io.realm.DynamicRealm (the served library's engine is native
// Android code that can't load in the JVM; see Realm.java).
package io.realm;

/**
 * The schema view a RealmMigration works on. The in-memory stand-in starts every Realm empty at its
 * configured version, so it never runs a migration and nothing here creates one.
 */
public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
