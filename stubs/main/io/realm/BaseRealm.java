// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

/**
 * What every Realm instance has: its configuration, the in-memory store of that configuration's
 * name, write transactions on it, and an open/closed state.
 */
public abstract class BaseRealm {
    final RealmConfiguration configuration;
    final RealmStore store;
    private volatile boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    /** Starts a write transaction; waits while another thread is writing to the same store. */
    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    /** Makes the transaction's writes visible to all instances; results then refresh. */
    public void commitTransaction() {
        store.commit();
    }

    void cancelTransaction() {
        store.cancel();
    }

    boolean isInTransaction() {
        return store.isInTransaction();
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
