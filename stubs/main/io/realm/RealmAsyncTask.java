// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

/**
 * Handle on an async transaction. Once cancelled, its callbacks are not called, and a transaction
 * that has not committed yet is rolled back.
 */
public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
