/*
 * Maps the LoadTime model, the only class in this mediator's set, to its Realm proxy class so the
 * Realm runtime can build schemas, column info, proxy instances and copies for it. Each method
 * first works out a class or class name and compares it with LoadTime. On a match it calls the
 * matching static method of the LoadTime proxy class; otherwise it throws the exception from
 * getMissingProxyClassException, or returns false in hasPrimaryKeyImpl. When a method is handed an
 * object, it takes the superclass for a RealmObjectProxy, because a managed object's runtime class
 * is the proxy subclass of LoadTime.
 */
package io.realm;

import io.realm.internal.RealmObjectProxy;

@io.realm.annotations.RealmModule
class LoadTimeMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Built once in the static block and wrapped as unmodifiable, so getModelClasses can return
     * this same instance on every call without callers being able to add or remove classes.
     */
    private static final java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> modelClasses = new java.util.HashSet<java.lang.Class<? extends io.realm.RealmModel>>(1);
        modelClasses.add(tv.alnera.epg.core.LoadTime.class);
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on each call, holding one entry that pairs LoadTime with the schema info
     * reported by its proxy class.
     */
    @Override
    public java.util.Map<java.lang.Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        java.util.Map<java.lang.Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo> map = new java.util.HashMap<java.lang.Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo>(1);
        map.put(tv.alnera.epg.core.LoadTime.class, tv_alnera_epg_core_LoadTimeRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * Passes the caller's schema info to the proxy, which builds the column info for LoadTime; any
     * other class reaches the throw.
     */
    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(java.lang.Class<? extends io.realm.RealmModel> clazz, io.realm.internal.OsSchemaInfo schemaInfo) {
        checkClass(clazz);
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            return tv_alnera_epg_core_LoadTimeRealmProxy.createColumnInfo(schemaInfo);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * The literal returned here must equal the one getClazzImpl matches, so that
     * getClazzImpl(getSimpleClassNameImpl(LoadTime.class)) gives back LoadTime.class.
     */
    @Override
    public java.lang.String getSimpleClassNameImpl(java.lang.Class<? extends io.realm.RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            return "LoadTime";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public java.lang.Class<? extends io.realm.RealmModel> getClazzImpl(java.lang.String className) {
        checkClassName(className);
        // The match is exact and case-sensitive, so a name such as "loadtime" falls through to the
        // throw.
        if (className.equals("LoadTime")) {
            return tv.alnera.epg.core.LoadTime.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }
    /**
     * Unlike the other lookups this uses isAssignableFrom, so the LoadTime proxy subclass also
     * answers true, and an unrelated class returns false instead of throwing.
     */
    @Override
    public boolean hasPrimaryKeyImpl(java.lang.Class<? extends io.realm.RealmModel> clazz) {
        return tv.alnera.epg.core.LoadTime.class.isAssignableFrom(clazz);
    }

    @Override
    public <E extends io.realm.RealmModel> E newInstance(java.lang.Class<E> clazz, java.lang.Object baseRealm, io.realm.internal.Row row, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, java.util.List<java.lang.String> excludeFields) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        try {
            // The object context is filled before the proxy is constructed, which puts the realm,
            // row and column info in the context at the moment the constructor runs.
            objectContext.set((io.realm.BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
                return (E) clazz.cast(new tv_alnera_epg_core_LoadTimeRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            // Runs even when the class check or the match throws, so the realm and row set above
            // never linger in the context for a later call.
            objectContext.clear();
        }
    }

    @Override
    public java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public <E extends io.realm.RealmModel> E copyOrUpdate(io.realm.Realm realm, E obj, boolean update, java.util.Map<io.realm.RealmModel,io.realm.internal.RealmObjectProxy> cache, java.util.Set<io.realm.ImportFlag> flags) {
        // For a managed object getClass() is the proxy subclass, so its superclass LoadTime is
        // used; an unmanaged LoadTime matches on its own class.
        java.lang.Class clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            // The column info comes from the realm's schema and is cast to the proxy's
            // LoadTimeColumnInfo type; update, cache and flags are passed through unchanged.
            return (E) clazz.cast(tv_alnera_epg_core_LoadTimeRealmProxy.copyOrUpdate(realm, (tv_alnera_epg_core_LoadTimeRealmProxy.LoadTimeColumnInfo) realm.getSchema().getColumnInfo(tv.alnera.epg.core.LoadTime.class), (tv.alnera.epg.core.LoadTime) obj, update, cache, flags));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the long value produced by the proxy's insert; the cache maps objects already
     * handled to such values and is shared with the caller.
     */
    @Override
    public long insert(io.realm.Realm realm, io.realm.RealmModel object, java.util.Map<io.realm.RealmModel,java.lang.Long> cache) {
        java.lang.Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            return tv_alnera_epg_core_LoadTimeRealmProxy.insert(realm, (tv.alnera.epg.core.LoadTime) object, cache);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Only the first element's class is checked; every later element is handed to the proxy
     * through the same iterator. An empty collection inserts nothing and throws nothing.
     */
    @Override
    public void insert(io.realm.Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        java.util.Iterator<? extends io.realm.RealmModel> iterator = objects.iterator();
        java.lang.Class clazz = null;
        // One cache, sized to the collection, is shared by the single-object insert and the bulk
        // insert that follows it.
        java.util.HashMap<io.realm.RealmModel, java.lang.Long> cache = new java.util.HashMap<io.realm.RealmModel, java.lang.Long>(objects.size());
        if (iterator.hasNext()) {
            io.realm.RealmModel object = iterator.next();
            clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
            if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
                tv_alnera_epg_core_LoadTimeRealmProxy.insert(realm, (tv.alnera.epg.core.LoadTime) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator is already past the first element here, so the bulk call starts at the
            // second object and never inserts the first one twice.
            if (iterator.hasNext()) {
                if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
                    tv_alnera_epg_core_LoadTimeRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same class resolution as insert, but it calls the proxy's insertOrUpdate and returns that
     * call's long result.
     */
    @Override
    public long insertOrUpdate(io.realm.Realm realm, io.realm.RealmModel obj, java.util.Map<io.realm.RealmModel,java.lang.Long> cache) {
        java.lang.Class clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            return tv_alnera_epg_core_LoadTimeRealmProxy.insertOrUpdate(realm, (tv.alnera.epg.core.LoadTime) obj, cache);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Follows the same pattern as the batch insert: one shared cache, a class check on the first
     * element only, and the advanced iterator passed on for the rest.
     */
    @Override
    public void insertOrUpdate(io.realm.Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        java.util.Iterator<? extends io.realm.RealmModel> iterator = objects.iterator();
        java.lang.Class clazz = null;
        java.util.HashMap<io.realm.RealmModel, java.lang.Long> cache = new java.util.HashMap<io.realm.RealmModel, java.lang.Long>(objects.size());
        if (iterator.hasNext()) {
            io.realm.RealmModel object = iterator.next();
            clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
            if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
                tv_alnera_epg_core_LoadTimeRealmProxy.insertOrUpdate(realm, (tv.alnera.epg.core.LoadTime) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            if (iterator.hasNext()) {
                if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
                    tv_alnera_epg_core_LoadTimeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * The update flag goes straight to the proxy, and a JSONException from parsing reaches the
     * caller.
     */
    @Override
    public <E extends io.realm.RealmModel> E createOrUpdateUsingJsonObject(java.lang.Class<E> clazz, io.realm.Realm realm, org.json.JSONObject json, boolean update)
        throws org.json.JSONException {
        checkClass(clazz);
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            return clazz.cast(tv_alnera_epg_core_LoadTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Takes no update flag; the proxy reads the object from the stream, and an IOException from
     * the reader reaches the caller.
     */
    @Override
    public <E extends io.realm.RealmModel> E createUsingJsonStream(java.lang.Class<E> clazz, io.realm.Realm realm, android.util.JsonReader reader)
        throws java.io.IOException {
        checkClass(clazz);
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            return clazz.cast(tv_alnera_epg_core_LoadTimeRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The superclass is taken without testing for RealmObjectProxy. The proxy's copy starts at
     * depth 0 and goes no deeper than maxDepth, with the cache shared across the recursion.
     */
    @Override
    public <E extends io.realm.RealmModel> E createDetachedCopy(E realmObject, int maxDepth, java.util.Map<io.realm.RealmModel, io.realm.internal.RealmObjectProxy.CacheData<io.realm.RealmModel>> cache) {
        java.lang.Class clazz = realmObject.getClass().getSuperclass();
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            return (E) clazz.cast(tv_alnera_epg_core_LoadTimeRealmProxy.createDetachedCopy((tv.alnera.epg.core.LoadTime) realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * LoadTime answers false; any other class throws rather than being reported as not embedded.
     */
    @Override
    public <E extends io.realm.RealmModel> boolean isEmbedded(java.lang.Class<E> clazz) {
        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Every path throws: LoadTime gets the not-embedded exception, which agrees with isEmbedded
     * returning false for it, and any other class gets the missing-proxy exception.
     */
    @Override
    public <E extends io.realm.RealmModel> void updateEmbeddedObject(io.realm.Realm realm, E unmanagedObject, E managedObject, java.util.Map<io.realm.RealmModel,io.realm.internal.RealmObjectProxy> cache, java.util.Set<io.realm.ImportFlag> flags) {
        java.lang.Class clazz = ((io.realm.RealmModel) managedObject).getClass().getSuperclass();

        if (clazz.equals(tv.alnera.epg.core.LoadTime.class)) {
            throw getNotEmbeddedClassException("tv.alnera.epg.core.LoadTime");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns the constant true, whatever the state of the mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
