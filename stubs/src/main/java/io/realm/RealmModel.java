// Stand-in for the Realm library's io.realm.RealmModel (the served library's engine is native
// Android code that can't load in the JVM; see Realm.java).
package io.realm;

/** Marks a class whose objects a Realm stores. */
public interface RealmModel {
}
