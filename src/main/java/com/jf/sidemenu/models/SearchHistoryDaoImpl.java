/*
 * Stores and queries search-history records in a Realm database obtained from DbManager. Inserts
 * and single-entry deletes run as asynchronous transactions, and their handles are kept so onStop
 * can cancel them. Updates and delete-all run synchronously on the shared Realm. Lookups start
 * asynchronous queries and attach a one-shot change listener that passes the results to the
 * caller's callback and then removes itself. findAllHistory and isContainSearchHistory share the
 * stored results and listener fields, so the latest call replaces the earlier reference; most
 * methods do nothing when the Realm is null.
 */
package com.jf.sidemenu.models;

import android.util.Log;

import com.jf.data.DbManager;
import com.jf.dream.SearchHistory;
import com.jf.sidemenu.interfaces.SearchHistoryDao;

import io.realm.OrderedRealmCollectionSnapshot;
import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.LinkedList;

public class SearchHistoryDaoImpl implements SearchHistoryDao {
    private final static String TAG = "SearchHistoryDaoImpl";
    /**
     * Realm fetched once in the constructor and used by every method; the guarded methods skip
     * their work when it is null.
     */
    private Realm mRealm;
    /**
     * Handle of the latest async insert, kept so onStop can cancel it; each addHistory call
     * replaces it.
     */
    private RealmAsyncTask insertTask;
    private RealmAsyncTask deleteTask;
    /**
     * Results of the most recent findAllHistory or isContainSearchHistory query, kept so onStop
     * can detach its listeners.
     */
    private RealmResults<SearchHistory> findAllHistory;
    private RealmChangeListener findAllHistoryCallBack;

    public SearchHistoryDaoImpl(){
        mRealm = DbManager.getInstance().getRealm();
    }

    @Override
    public synchronized void addHistory(final SearchHistory searchHistory) {
        if (mRealm != null){
            insertTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Log.i(TAG,"addHistory");
                    // This runs on a background thread, using the Realm instance passed in rather
                    // than mRealm.
                    realm.copyToRealm(searchHistory);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.i(TAG,"addHistory  onSuccess");
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.e(TAG,"addHistory  onError",error);
                }
            });
        }

    }

    @Override
    public synchronized void updateHistory(String searchWords,long time) {
        Log.i(TAG,"updateHistory");
        if (mRealm != null){
            // Finds the first record whose history field exactly equals the given words.
            SearchHistory searchHistory = mRealm.where(SearchHistory.class).equalTo("history",searchWords).findFirst();
            mRealm.beginTransaction();
            searchHistory.setCreateTime(time);
            // The count goes up by one (for example, 3 becomes 4), and the new createTime makes
            // the entry sort as newest in findAllHistory.
            searchHistory.setSearchCount(searchHistory.getSearchCount()+1);
            mRealm.copyToRealmOrUpdate(searchHistory);
            mRealm.commitTransaction();
        }
    }

    @Override
    public synchronized void deleteAllHistory() {
        if (mRealm != null){
            mRealm.beginTransaction();
            mRealm.delete(SearchHistory.class);
            mRealm.commitTransaction();
        }
    }

    @Override
    public void deleteHistory(final String searchHistory, final Contain contain) {
        deleteTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes every record with matching history text; contain gets true on commit and
                // false on error, even when nothing matched.
                realm.where(SearchHistory.class).equalTo("history",searchHistory).findAll().deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                contain.isContain(true);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                contain.isContain(false);
            }
        });
    }

    @Override
    public synchronized void findAllHistory(final FindHistoryResult findHistoryResult) {
        if (mRealm != null){
            // findAllAsync returns at once with empty results, and the listener fires when the
            // query finishes, with the newest createTime first.
            final RealmResults<SearchHistory> results = mRealm.where(SearchHistory.class).sort("createTime", Sort.DESCENDING).findAllAsync();
            findAllHistory = results;
            findAllHistoryCallBack = new RealmChangeListener<RealmResults<SearchHistory>>() {
                @Override
                public void onChange(RealmResults<SearchHistory> searchHistories) {
                    Log.i(TAG,"findAllHistory onChange");
                    LinkedList<SearchHistory> list = new LinkedList<>();
                    if (searchHistories != null){
                        // The snapshot keeps size and order fixed while copying, even if the live
                        // results change.
                        OrderedRealmCollectionSnapshot<SearchHistory> snapshot = searchHistories.createSnapshot();
                        for (int i = 0;i < snapshot.size();i ++){
                            list.add(snapshot.get(i));
                        }
                        findHistoryResult.onSuccess(list);
                    }
                    // Removing the listener makes delivery one-shot, so later database changes do
                    // not call the caller again.
                    results.removeChangeListener(this);
                }
            };

            findAllHistory.addChangeListener(findAllHistoryCallBack);
        }
    }

    @Override
    public synchronized void isContainSearchHistory(final String searchWords, final Contain contain) {
        if (mRealm != null){
            final RealmResults<SearchHistory> results = mRealm.where(SearchHistory.class).sort("createTime", Sort.ASCENDING).findAllAsync();
            findAllHistory = results;
            findAllHistoryCallBack = new RealmChangeListener<RealmResults<SearchHistory>>() {
                @Override
                public void onChange(RealmResults<SearchHistory> searchHistories) {
                    Log.i(TAG,"isContainSearchHistory onChange");
                    if (searchHistories != null){
                        OrderedRealmCollectionSnapshot<SearchHistory> snapshot = searchHistories.createSnapshot();
                        for (int i = 0;i < snapshot.size();i ++){
                            // The match is exact and case-sensitive; the first hit reports true
                            // and detaches the listener before returning.
                            if (searchWords.equals(snapshot.get(i).getHistory())){
                                contain.isContain(true);
                                results.removeChangeListener(this);
                                return;
                            }
                        }
                        contain.isContain(false);
                    }else{
                        contain.isContain(false);
                    }
                    results.removeChangeListener(this);
                }
            };

            findAllHistory.addChangeListener(findAllHistoryCallBack);
        }
    }

    @Override
    public synchronized void onStop() {
        if (insertTask != null  &&  !insertTask.isCancelled()){
            insertTask.cancel();
        }
        if (deleteTask != null  &&  !deleteTask.isCancelled()){
            deleteTask.cancel();
        }
        // Only the last stored query is reached here, and its listeners are removed only while the
        // Realm is still open.
        if (findAllHistory != null && !mRealm.isClosed()){
            findAllHistory.removeAllChangeListeners();
        }
    }

}
