// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

/**
 * Base of the stored model classes. An object is managed when it is a row of a store (returned by
 * copyToRealm, a query or results), unmanaged otherwise.
 */
public abstract class RealmObject implements RealmModel {
    /** The store this object is a row of; null while unmanaged. Not a model field. */
    transient RealmStore store;

    /** Removes this row from its store; must be called inside a write transaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException(
                    "Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }
}
