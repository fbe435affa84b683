// Stand-in for the Realm library's io.realm.RealmConfiguration (the served library's engine is
// native Android code that can't load in the JVM; see Realm.java).
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Names a Realm (its file in the app's files folder) and the model classes it holds. */
public class RealmConfiguration {
    private final String path;
    // null: every model class (Realm's default module)
    private final Set<Class<?>> schema;
    // Recorded as given; a Realm that starts empty in memory never needs a migration or a delete.
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        path = new File(builder.directory, builder.name).getAbsolutePath();
        schema = builder.schema == null ? null : Collections.unmodifiableSet(builder.schema);
        schemaVersion = builder.schemaVersion;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    /** The Realm's file path: the key of its data and of its open instances. */
    String getPath() {
        return path;
    }

    boolean holds(Class<?> clazz) {
        return schema == null || schema.contains(clazz);
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;
        private Set<Class<?>> schema;

        public Builder() {
            directory = Realm.filesDir;
            if (directory == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /** Each module is an object of a class marked @RealmModule; their classes make the schema. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            schema = new HashSet<>();
            addModule(baseModule);
            for (Object module : additionalModules) addModule(module);
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            Collections.addAll(schema, annotation.classes());
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
