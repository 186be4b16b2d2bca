// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

import java.util.List;

/**
 * Fixed rows taken from results at one moment; later commits do not change it.
 */
public class OrderedRealmCollectionSnapshot<E> extends OrderedRealmCollectionImpl<E> {

    OrderedRealmCollectionSnapshot(BaseRealm realm, List<E> rows) {
        super(realm, rows);
    }
}
