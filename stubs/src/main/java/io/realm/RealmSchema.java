// Stand-in for the Realm library's io.realm.RealmSchema (the served library's engine is native
// Android code that can't load in the JVM; see Realm.java).
package io.realm;

import java.util.HashMap;
import java.util.Map;

/** The classes of a DynamicRealm's schema, by name. */
public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /** Returns null when the schema has no class of that name. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
