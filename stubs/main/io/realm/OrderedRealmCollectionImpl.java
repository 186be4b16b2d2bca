// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A read-only list of managed rows, shared by results and their snapshots.
 */
abstract class OrderedRealmCollectionImpl<E> extends AbstractList<E> {
    final BaseRealm realm;
    List<E> rows;

    OrderedRealmCollectionImpl(BaseRealm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** A list of the current rows that does not change when the store does. */
    public OrderedRealmCollectionSnapshot<E> createSnapshot() {
        return new OrderedRealmCollectionSnapshot<>(realm, new ArrayList<>(rows));
    }

    /** Deletes all these rows from the store; must be called inside a write transaction. */
    public boolean deleteAllFromRealm() {
        for (E row : rows) {
            realm.store.delete(row);
        }
        boolean deleted = !rows.isEmpty();
        rows = new ArrayList<>();
        return deleted;
    }
}
