// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

/**
 * Called on the Looper of the thread that registered it, after the watched results changed.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
