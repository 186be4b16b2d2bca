// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm.exceptions;

/**
 * Thrown when the store cannot do what was asked, e.g. a copyToRealm whose primary key is taken.
 */
public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
