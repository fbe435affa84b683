// Stand-in for the Realm library's io.realm.RealmObjectSchema (the served library's engine is
// native Android code that can't load in the JVM; see Realm.java).
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** One class of a RealmSchema: its fields by name and its primary key, if any. */
public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            if (primaryKey != null) {
                throw new IllegalStateException("A primary key is already defined for " + className);
            }
            primaryKey = fieldName;
        }
        fields.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        if (fieldName.equals(primaryKey)) primaryKey = null;
        return this;
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        return primaryKey;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }
}
