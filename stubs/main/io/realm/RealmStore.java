// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The rows of one realm name, shared by every Realm instance of that name in this process. Rows
 * are copies of the objects written, one list per model class. Committed lists are never changed,
 * a commit swaps in new ones, so readers need no lock. One thread at a time writes: it holds the
 * write lock and changes its own copies of the lists until it commits or cancels.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final long schemaVersion;
    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Map<Class<?>, List<Object>> committed = new HashMap<>();
    /** The writer's changed tables; only the thread holding writeLock touches it. */
    private Map<Class<?>, List<Object>> pending;
    private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /** The store of the configuration's file. Another schema version starts it empty. */
    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.path);
        if (store != null && store.schemaVersion != configuration.schemaVersion) {
            if (!configuration.deleteRealmIfMigrationNeeded) {
                throw new IllegalStateException("Migration is required for " + configuration.name);
            }
            store = null;
        }
        if (store == null) {
            store = new RealmStore(configuration.schemaVersion);
            STORES.put(configuration.path, store);
        }
        return store;
    }

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        pending = new HashMap<>();
    }

    void commit() {
        checkInTransaction();
        Map<Class<?>, List<Object>> next = new HashMap<>(committed);
        next.putAll(pending);
        committed = next;
        pending = null;
        writeLock.unlock();
        notifyResults();
    }

    void cancel() {
        checkInTransaction();
        pending = null;
        writeLock.unlock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Rows of a class as this thread sees them: its uncommitted writes, else the last commit. */
    List<Object> rows(Class<?> clazz) {
        List<Object> rows = isInTransaction() ? pending.get(clazz) : null;
        if (rows == null) {
            rows = committed.get(clazz);
        }
        return rows != null ? rows : Collections.emptyList();
    }

    private List<Object> writableRows(Class<?> clazz) {
        checkInTransaction();
        List<Object> rows = pending.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>(rows(clazz));
            pending.put(clazz, rows);
        }
        return rows;
    }

    /**
     * Stores a copy of object and returns the copy. A row with the same primary key is replaced
     * when update is set, else it makes this throw. A row of this store is returned as it is.
     */
    <E> E put(E object, boolean update) {
        if (object instanceof RealmObject && ((RealmObject) object).store == this) {
            return object;
        }
        List<Object> rows = writableRows(object.getClass());
        E row = copy(object);
        if (row instanceof RealmObject) {
            ((RealmObject) row).store = this;
        }
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object id = read(key, object);
            for (int i = 0; i < rows.size(); i++) {
                if (Objects.equals(id, read(key, rows.get(i)))) {
                    if (!update) {
                        throw new RealmException("Primary key value already exists: " + id);
                    }
                    rows.set(i, row);
                    return row;
                }
            }
        }
        rows.add(row);
        return row;
    }

    /** Removes this very row (not an equal one); a row already gone is left alone. */
    void delete(Object row) {
        List<Object> rows = writableRows(row.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    void deleteAll(Class<?> clazz) {
        writableRows(clazz).clear();
    }

    void track(RealmResults<?> results) {
        synchronized (liveResults) {
            liveResults.add(new WeakReference<RealmResults<?>>(results));
        }
    }

    private void notifyResults() {
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (liveResults) {
            Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator();
            while (it.hasNext()) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else {
                    live.add(results);
                }
            }
        }
        for (RealmResults<?> results : live) {
            results.storeChanged();
        }
    }

    /** The stored fields of a model class: its own and its superclasses' below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class;
                    c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int modifiers = f.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException(
                "Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + field.getName(), e);
        }
    }

    /** A new, unmanaged object of the same class with the same field values. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field f : fields(object.getClass())) {
                f.set(copy, f.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot copy " + object.getClass().getSimpleName(), e);
        }
    }
}
