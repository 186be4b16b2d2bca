// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

/**
 * Options of copyToRealm/copyToRealmOrUpdate. The app passes none, so none are declared.
 */
public enum ImportFlag {
}
