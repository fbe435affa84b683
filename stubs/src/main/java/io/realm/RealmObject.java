// Stand-in for the Realm library's io.realm.RealmObject (the served library's engine is native
// Android code that can't load in the JVM; see Realm.java).
package io.realm;

/** Base class of the stored models; Realm stores their fields (see Realm.copyToRealm). */
public abstract class RealmObject implements RealmModel {
}
