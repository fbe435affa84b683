// Stand-in for the Realm library's io.realm.Realm: the served library's engine is native Android
// code that can't load in the JVM, so this keeps each Realm's objects in memory, with the members the app calls.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An open Realm. Objects are kept per Realm file (configuration path), class by class, in insertion
 * order, shared by every instance of that file. A write transaction works on a copy of the tables
 * that its commit publishes and its cancel drops; reads outside one see the last commit. Stored
 * objects are copies of what the app hands in (their persisted fields: not static, transient or
 * {@link Ignore}), and copyFromRealm hands out copies again. Instances are cached per thread and
 * counted like Realm's: the last close() of a thread's instance closes it, and a closed instance
 * and its results refuse use.
 */
public class Realm implements java.io.Closeable {

    /** Committed tables of one Realm file and the lock that lets one write transaction in at a time. */
    private static final class Store {
        volatile Map<Class<?>, List<Object>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
    }

    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-transactions");
        thread.setDaemon(true);
        return thread;
    });

    static volatile File filesDir;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    private final Map<String, Realm> openOnThread;
    private int references;
    private boolean closed;
    private Map<Class<?>, List<Object>> writes;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = STORES.computeIfAbsent(configuration.getPath(), path -> new Store());
        this.openOnThread = OPEN.get();
    }

    /** Realm files go to the app's files folder, as the library puts them. */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Realm realm = OPEN.get().computeIfAbsent(configuration.getPath(), path -> new Realm(configuration));
        realm.references++;
        return realm;
    }

    public void close() {
        if (closed) return;
        if (--references > 0) return;
        if (writes != null) cancelTransaction();
        closed = true;
        openOnThread.remove(configuration.getPath(), this);
    }

    public boolean isEmpty() {
        for (List<Object> rows : tables().values()) {
            if (!rows.isEmpty()) return false;
        }
        return true;
    }

    /** Reads already see the last commit, so there is nothing to catch up with. */
    public void refresh() {
        checkOpen();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        rows(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /** Runs the transaction and commits it; a throw cancels it and is passed on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            // Kotlin callers may throw checked exceptions too; the write lock must not stay held.
            if (writes != null) cancelTransaction();
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs the transaction on a background thread with that thread's own instance; the callbacks
     * are posted to the caller's looper thread (the main thread if the caller has no looper).
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        Handler caller = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        ASYNC.execute(() -> {
            Throwable failure = null;
            Realm realm = getInstance(configuration);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            if (failure == null) {
                if (onSuccess != null) caller.post(onSuccess::onSuccess);
            } else if (onError != null) {
                Throwable error = failure;
                caller.post(() -> onError.onError(error));
            } else {
                Log.e("Realm", "Async transaction failed", failure);
            }
        });
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) stored.add(store(object, false));
        return stored;
    }

    /** Stores a copy; an object of the same class and primary key is replaced. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public void insertOrUpdate(RealmModel object) {
        store(object, true);
    }

    /** A detached copy: changing it leaves the Realm as it is. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        return copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copy(object));
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        written(clazz).clear();
    }

    public void deleteAll() {
        for (List<Object> rows : written().values()) rows.clear();
    }

    // --- package-private, for RealmQuery and RealmResults ---

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    /** The rows of a class as this instance sees them: its own transaction's, else the last commit's. */
    List<Object> rows(Class<?> clazz) {
        checkSchema(clazz);
        List<Object> rows = tables().get(clazz);
        return rows != null ? rows : Collections.emptyList();
    }

    /** Removes the given objects (the rows of one query) inside the current write transaction. */
    void delete(Class<?> clazz, Collection<?> objects) {
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(objects);
        written(clazz).removeIf(doomed::contains);
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- private ---

    private Map<Class<?>, List<Object>> tables() {
        checkOpen();
        return writes != null ? writes : store.tables;
    }

    private void checkSchema(Class<?> clazz) {
        if (!configuration.holds(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    private Map<Class<?>, List<Object>> written() {
        checkOpen();
        if (writes == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        return writes;
    }

    private List<Object> written(Class<?> clazz) {
        checkSchema(clazz);
        return written().computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private void beginTransaction() {
        checkOpen();
        if (writes != null) throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        store.writeLock.lock();
        Map<Class<?>, List<Object>> copy = new HashMap<>();
        store.tables.forEach((clazz, rows) -> copy.put(clazz, new ArrayList<>(rows)));
        writes = copy;
    }

    private void commitTransaction() {
        store.tables = written();
        writes = null;
        store.writeLock.unlock();
    }

    private void cancelTransaction() {
        writes = null;
        store.writeLock.unlock();
    }

    private <E> E store(E object, boolean update) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        List<Object> rows = written(object.getClass());
        E stored = copy(object);
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object id = value(key, stored);
            for (int i = 0; i < rows.size(); i++) {
                if (!Objects.equals(value(key, rows.get(i)), id)) continue;
                if (!update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + id + " in " + object.getClass().getSimpleName());
                }
                rows.set(i, stored);
                return stored;
            }
        }
        rows.add(stored);
        return stored;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Field field : persistedFields(object.getClass())) field.set(copy, field.get(object));
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't copy " + object.getClass().getName() + ": it needs a no-argument constructor", e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    /** The fields Realm stores: those of the class and its superclasses up to RealmObject. */
    private static List<Field> persistedFields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = c; type != null && type != RealmObject.class && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        });
    }
}
