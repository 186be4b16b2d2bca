// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A Realm instance: reads and writes the in-memory store of its configuration's name, which all
 * instances of that name in this process share. Writes store copies of the objects given.
 */
public class Realm extends BaseRealm {
    static volatile boolean initialized;
    /** The app's files folder, where a realm's file would lie: it tells one install's realms from another's. */
    static volatile String filesDir;

    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "realm-async");
        thread.setDaemon(true);
        return thread;
    });

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** Must come before any configuration is built. The store keeps no files, so that is all. */
    public static void init(Context context) {
        filesDir = context.getFilesDir().getPath();
        initialized = true;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Adds a copy of object and returns it; throws RealmException if its primary key is taken. */
    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        return store.put(object, false);
    }

    /** Adds a copy of object, replacing the row with the same primary key, and returns it. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return store.put(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects,
            ImportFlag... flags) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store.put(object, true));
        }
        return managed;
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store.put(object, true);
        }
    }

    /** Unmanaged copies, which stay as they are whatever the store does later. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }

    /** Deletes every row of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        store.deleteAll(clazz);
    }

    /** Runs the transaction on this thread; if it throws, nothing of it is kept. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction,
            Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction on a background thread with a Realm of its own, then calls onSuccess
     * or onError on this thread's Looper. Without onError a failure is thrown there.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction,
            final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkOpen();
        if (Looper.myLooper() == null) {
            throw new IllegalStateException(
                    "Asynchronous transactions need a thread with a Looper.");
        }
        final Handler caller = new Handler(Looper.myLooper());
        final AsyncTransaction task = new AsyncTransaction();
        ASYNC.execute(() -> {
            if (task.cancelled) {
                return;
            }
            Throwable failure = null;
            Realm bgRealm = getInstance(configuration);
            try {
                bgRealm.beginTransaction();
                transaction.execute(bgRealm);
                if (task.cancelled) {
                    bgRealm.cancelTransaction();
                } else {
                    bgRealm.commitTransaction();
                }
            } catch (Throwable e) {
                failure = e;
                if (bgRealm.isInTransaction()) {
                    bgRealm.cancelTransaction();
                }
            } finally {
                bgRealm.close();
            }
            final Throwable error = failure;
            caller.post(() -> {
                if (task.cancelled) {
                    return;
                }
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    throw new RealmException("Async transaction failed", error);
                }
            });
        });
        return task;
    }

    private static final class AsyncTransaction implements RealmAsyncTask {
        volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    /**
     * Work done inside a write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
