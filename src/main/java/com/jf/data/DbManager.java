/*
 * Keeps one process-wide Realm handle for the database file named app.realm. init opens it with a
 * schema version chosen by the caller. getRealm reuses the cached handle and, after destroy,
 * reopens it from the saved configuration; if init never ran, it opens with a built-in
 * configuration at schema version 1. destroy closes the handle but keeps the configuration, so the
 * next getRealm reopens the same database.
 */
package com.jf.data;

import android.util.Log;

import com.jf.sidemenu.context.SlidingApplication;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public final class DbManager {

    private SlidingApplication app;
    private RealmConfiguration mConfig;
    private Realm mRealm;

    public void init(long version) {
        Log.d("TAG", "init Realm");

        // When this version differs from the schema stored in the file, Realm deletes the file and
        // starts empty instead of migrating.
        mConfig = new RealmConfiguration.Builder()
                .name("app.realm")
                .schemaVersion(version)
                .deleteRealmIfMigrationNeeded()
                .build();

        mRealm = Realm.getInstance(mConfig);
    }

    public Realm getRealm() {
        app = SlidingApplication.getInstance();

        if (mRealm == null) {
            if (null != mConfig) {
                mRealm = Realm.getInstance(mConfig);
            } else {

                mConfig = new RealmConfiguration.Builder()
                        .name("app.realm")
                        .encryptionKey(new byte[64])
                        .schemaVersion(1L)
                        .deleteRealmIfMigrationNeeded()
                        .build();

                mRealm = Realm.getInstance(mConfig);
            }
        }
        return mRealm;
    }

    public void destroy() {
        if (null != mRealm) {
            if (!mRealm.isClosed()) {
                mRealm.close();
            }

            mRealm = null;
        }
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is created then, under the JVM's class-initialization lock.
     */
    private static class InstanceHolder {
        private final static DbManager INSTANCE = new DbManager();
    }

    private DbManager() {
    }

    public static DbManager getInstance() {

        return InstanceHolder.INSTANCE;
    }

}
