// Stand-in for the Realm library's io.realm.internal.RealmObjectProxy (the served library's engine
// is native Android code that can't load in the JVM; see io/realm/Realm.java).
package io.realm.internal;

/** The engine's generated proxies implement this; the in-memory stand-in makes none. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
