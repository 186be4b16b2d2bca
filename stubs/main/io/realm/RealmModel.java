// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

/**
 * Marks the classes whose objects can be stored.
 */
public interface RealmModel {
}
