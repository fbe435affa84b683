// Stand-in for the Realm library's io.realm.FieldAttribute (the served library's engine is native
// Android code that can't load in the JVM; see Realm.java).
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
