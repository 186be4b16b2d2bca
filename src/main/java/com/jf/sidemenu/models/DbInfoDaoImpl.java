/*
 * Realm-backed store of DbInfoParam records. It can add or replace records in one transaction,
 * delete all of them, or hand a Contain callback a one-time, name-descending snapshot of every
 * record once an async query loads. The Realm comes from DbManager on construction, and onStop
 * detaches a listener that is still waiting.
 */
package com.jf.sidemenu.models;

import android.util.Log;

import com.jf.data.DbManager;
import com.jf.sidemenu.interfaces.DbInfoDao;
import com.sollenex.protocol.DbInfoParam;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.LinkedList;
import java.util.List;

public class DbInfoDaoImpl implements DbInfoDao {
    private static final String TAG = "DbInfoDaoImpl";

    private Realm mRealm;
    private RealmResults<DbInfoParam> dbInfoResults;
    private RealmChangeListener findAllHistoryCallBack;

    public DbInfoDaoImpl() {
        mRealm = DbManager.getInstance().getRealm();
    }

    @Override
    public void addDbInfo(final List<DbInfoParam> dbInfoParams) {

        if (mRealm == null) {
            mRealm = DbManager.getInstance().getRealm();
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < dbInfoParams.size(); i++) {
                    // copyToRealmOrUpdate overwrites a stored record that has the same primary key
                    // instead of adding a duplicate. executeTransaction commits all copies
                    // together or cancels the transaction if one of them throws.
                    realm.copyToRealmOrUpdate(dbInfoParams.get(i));
                }
            }
        });

    }

    @Override
    public synchronized void deleteAllDbInfo() {
        // Does nothing when mRealm is null, whereas addDbInfo fetches a Realm in that case.
        // synchronized only orders calls made on this instance.
        if (mRealm != null) {
            mRealm.beginTransaction();
            mRealm.delete(DbInfoParam.class);
            Log.i(TAG, "deleteAllDbInfo ...");
            mRealm.commitTransaction();
        }
    }

    @Override
    public void isContainAllDbInfo(List<DbInfoParam> dbInfoParams, final Contain contain) {

        if (mRealm != null) {
            // findAllAsync returns at once. The listener fires on the Realm's thread after the
            // query finishes, and each call replaces dbInfoResults and findAllHistoryCallBack.
            dbInfoResults = mRealm.where(DbInfoParam.class).sort("name", Sort.DESCENDING).findAllAsync();
            findAllHistoryCallBack = new RealmChangeListener<RealmResults<DbInfoParam>>() {
                @Override
                public void onChange(RealmResults<DbInfoParam> dbInfoParams) {
                    Log.i(TAG, "onChange");
                    List<DbInfoParam> list = new LinkedList<>();
                    // copyFromRealm detaches the objects, so the list stays usable after the Realm
                    // changes or closes.
                    list.addAll(mRealm.copyFromRealm(dbInfoParams));
                    if (dbInfoResults != null) {
                        contain.onSuccess(list);
                    }
                    // Removing the listener after the first delivery makes the callback one-shot;
                    // later changes to the table do not call contain again.
                    dbInfoParams.removeAllChangeListeners();
                }
            };
            dbInfoResults.addChangeListener(findAllHistoryCallBack);

        }
    }

    @Override
    public void onStop() {
        // Cancels the pending callback when the query has not delivered yet; after a delivery
        // there is nothing left to remove.
        if (dbInfoResults != null) {
            dbInfoResults.removeAllChangeListeners();
        }
    }
}
