// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm.internal;

/**
 * Implemented by Realm's generated proxy classes. The in-memory store keeps plain model objects,
 * so no class implements it here.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
