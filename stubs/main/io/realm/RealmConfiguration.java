// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

/**
 * Which realm to open. The name, in the app's files folder, picks the in-memory store; a store opened again with another
 * schema version starts empty when deleteRealmIfMigrationNeeded is set.
 */
public class RealmConfiguration {
    final String name;
    /** Where the realm's file would lie: the key of its in-memory store. */
    final String path;
    final long schemaVersion;
    final boolean deleteRealmIfMigrationNeeded;
    /** Nothing is written to disk, so the key is only checked, as Realm does, and kept. */
    final byte[] encryptionKey;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        path = Realm.filesDir + "/" + name;
        schemaVersion = builder.schemaVersion;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        encryptionKey = builder.encryptionKey;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;
        private byte[] encryptionKey;

        public Builder() {
            if (!Realm.initialized) {
                throw new IllegalStateException(
                        "Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException(
                        "Realm schema version numbers must be 0 (zero) or higher.");
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            encryptionKey = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
