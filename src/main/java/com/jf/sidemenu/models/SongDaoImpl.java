/*
 * Stores and queries Song records in a Realm database for the SongDao interface, using one Realm
 * instance obtained from DbManager that some methods fetch again when the field is null. Writes
 * come in two forms. The blocking form runs a transaction on the caller's thread. The async form
 * runs on a Realm worker thread and reports through onResultListener or FindSongResult. Reads
 * return either live RealmResults tied to mRealm or detached copies made with copyFromRealm, and
 * the async browse queries drop songs whose device is marked offline in the application's dbList.
 * Pending async transactions are kept in public fields so that repeated requests and onStop can
 * cancel them.
 */
package com.jf.sidemenu.models;

import android.content.Context;
import android.util.Log;

import com.jf.data.DbManager;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.SongDao;
import com.sollenex.protocol.DbInfoParam;
import com.sollenex.protocol.Song;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every method that touches mRealm is synchronized except insert, deleteAllAsync and
 * findAllFloderAsync, so those three can overlap with calls made through the same instance.
 */
public class SongDaoImpl implements SongDao {
    private static final String TAG = "SongDaoImpl";
    /**
     * Shared by getAllSongInStyle, getAllSongInArtist and getDevlist, so each of those calls
     * replaces the live results the previous one left here.
     */
    private RealmResults<Song> result;
    /**
     * These fields keep the latest results of the distinct and fuzzy queries referenced after the
     * method returns, and the async listeners check them for null before calling back.
     */
    private RealmResults<Song> artistResult;
    private RealmResults<Song> artistLikeResult;
    private RealmResults<Song> albumLikeResult;
    private RealmResults<Song> styleLikeResult;
    private RealmResults<Song> styleResult;
    private RealmResults<Song> albumResult;
    private RealmResults<Song> songLikeNameResult;
    /**
     * Holds the last result of getNoExistDevSongs and is the one result field onStop clears
     * listeners from.
     */
    private RealmResults<Song> songResult;

    /**
     * Hold the change listeners registered by the async distinct and name queries, keeping them
     * referenced while their query is pending.
     */
    private RealmChangeListener findlbumCallBack;
    private RealmChangeListener findStlyeCallBack;
    private RealmChangeListener findArtistCallBack;
    private RealmChangeListener findAllSongCallBack;
    private RealmChangeListener findAllSongInAlbumCallBack;
    private RealmChangeListener findAllSongInArtistCallBack;
    private RealmChangeListener findAllSongInStyleCallBack;
    private RealmChangeListener findAllSongLikeNameCallBack;

    private Context context;
    /**
     * Handles for pending async transactions. The browse methods and addAllSongsAsync cancel their
     * own previous handle before scheduling a new one, and onStop cancels all eight.
     */
    public RealmAsyncTask allSongChangeTask;
    public RealmAsyncTask allStyleChangeTask;
    public RealmAsyncTask allArtistChangeTask;
    public RealmAsyncTask allAlbumChangeTask;
    public RealmAsyncTask insertAllTask;
    public RealmAsyncTask addAllSongsTask;
    /**
     * deleteTask is written by both deleteByPathAsync and deleteAllAsync, so it only refers to
     * whichever of the two was started last.
     */
    public RealmAsyncTask insertTask;
    public RealmAsyncTask deleteTask;
    private Realm mRealm;

    //获取Realm,初始化
    public SongDaoImpl(){
        // mRealm is always null when the constructor runs, so this check always passes and the
        // Realm comes from DbManager.
        if(mRealm == null){
            mRealm = DbManager.getInstance().getRealm();
        }
    }
    @Override
    public void insert(final Song song) {
        // With no Realm the song is silently dropped. copyToRealm creates a new row, and if Song
        // declares a primary key that already exists Realm throws rather than updating, unlike
        // insertAll.
        if (mRealm != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(song);//加回数据库
                }
            });
        }
    }

    /**
     * 插入歌曲——异步
     * @param song
     */
    @Override
    public synchronized void insertAsync(final Song song){
        if(mRealm != null){
            // The body runs on a Realm worker thread with its own Realm passed in as realm.
            // Failures are only logged and success does nothing, so the caller gets no signal
            // either way.
            insertTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(song);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.e(TAG, "insertAsync error=" + error);
                }
            });
        }
    }




    /**
     * Result callback for the async writes and deletes; the methods taking it call it without a
     * null check, so callers must pass a real listener.
     */
    public interface onResultListener{
        void onSuccess();
        void onFailed();
    }

    /**
     * 插入所有歌曲——同步
     * @param songs
     */
    @Override
    public synchronized void insertAll(final List<Song> songs) {
        // A missing Realm only logs and returns. Failures inside the transaction reach the caller:
        // executeTransaction rolls back and rethrows, and both catch blocks log and rethrow, so no
        // song from the list is written.
        if(mRealm == null){
            Log.i(TAG,"mRealm is null");
            return;
        }
        try{
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // copyToRealmOrUpdate matches stored rows by primary key and updates them
                    // instead of failing on duplicates.
                    realm.copyToRealmOrUpdate(songs);
                }
            });
        }catch(RealmException e){
            Log.e(TAG,"e:"+e);
            throw e;
        }catch(Exception e){
            Log.e(TAG,"e:"+e);
            throw e;
        }
    }

    /**
     * 插入所有歌曲——异步
     * @param songs
     */
    @Override
    public synchronized void insertAllAsync(final List<Song> songs) {
        if(mRealm == null){
            Log.i(TAG,"mRealm is null");
            return;
        }
        try{
            // The try only covers scheduling. An exception inside execute happens later on the
            // worker thread, is not caught here, and no error callback is registered.
            insertAllTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(songs);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                }
            });
        }catch(RealmException e){
            Log.e(TAG,"e:"+e);
        }catch(Exception e){
            Log.e(TAG,"e:"+e);
        }
    }

    /**
     * 更新所有歌曲——同步
     * @param songs
     */
    @Override
    public synchronized void addAllSongs(final List<Song> songs){
        if(mRealm == null){
            mRealm = DbManager.getInstance().getRealm();
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // All copies share one transaction, so a failure partway through rolls back every
                // song in the list.
                for(int i = 0;i < songs.size();i++){
                    realm.copyToRealmOrUpdate(songs.get(i));
                }
            }
        });
    }

    @Override
    public synchronized void addAllSongsAsync(final List<Song> songs,final onResultListener onResultListener){
        if(mRealm == null){
            mRealm = DbManager.getInstance().getRealm();
        }
        // Cancels the previous bulk-write handle unless it was already cancelled, before this
        // call's write is scheduled.
        if (addAllSongsTask != null && !addAllSongsTask.isCancelled()) {
            addAllSongsTask.cancel();
        }
        // songs must be non-null, since its size is read here before anything is scheduled.
        Log.i(TAG,"addAllSongs-->add db song num = "+songs.size());
        try{
            addAllSongsTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // insertOrUpdate writes the whole list without returning managed copies,
                    // updating rows whose primary key already exists.
                    realm.insertOrUpdate(songs);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.i(TAG,"success ");
                    // Success and error callbacks run on the thread that scheduled the
                    // transaction, not on the worker.
                    onResultListener.onSuccess();
                }
            },new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    Log.i(TAG,"failed");
                    onResultListener.onFailed();
                }
            });
        }catch(RealmException e){
            Log.e(TAG,"e1:"+e);
        }catch (Exception e){
            Log.e(TAG,"e2:"+e);
        }

    }

    /**
     * Loads one page of 100 songs from online devices on a worker thread, reporting the total
     * through onNum and the page through onSuccess, or calling onFailed if the transaction throws.
     */
    @Override
    public synchronized void getAllSongAsync(final int page, final FindSongResult findSongResult) {
        if(mRealm == null){
            mRealm = DbManager.getInstance().getRealm();
        }
        // A newer page request cancels the handle of one still pending.
        if (allSongChangeTask != null && !allSongChangeTask.isCancelled()) {
            allSongChangeTask.cancel();
        }
        // Filled inside execute on the worker thread and read in onSuccess on the caller's thread.
        // It holds copyFromRealm copies, which are detached from the worker's Realm and remain
        // usable after that Realm closes.
        final List<Song> list = new ArrayList<>();
        allSongChangeTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<Song> where = realm.where(Song.class);
                List<DbInfoParam> dbList = SlidingApplication.getInstance().dbList;
                // Each device whose online flag is 0 adds a devName-not-equal condition, and
                // chained conditions are ANDed. With A online and B and C offline, only songs
                // whose devName is neither B nor C remain.
                for (int i = 0; i < dbList.size(); i++) {
                    if (dbList.get(i).online == 0) {
                        where.notEqualTo("devName", dbList.get(i).name);
                    }
                }
                RealmResults<Song> result = where.findAll();
                // onNum receives the unpaged total and runs on the worker thread, not the
                // caller's.
                findSongResult.onNum(result.size());
                // With 250 matches, page 0 takes 0 to 100 and page 1 takes 100 to 200 in this
                // branch. Page 2 fails 300<=250 and falls to the next branch for 200 to 250. Page
                // 3 and above match neither branch, so onSuccess gets an empty list.
                if(page*100<result.size()&&(page+1)*100<=result.size()){
                    list.addAll(realm.copyFromRealm(result.subList(page*100,(page+1)*100)));
                }else if(page*100<result.size()&&(page+1)*100>result.size()){
                    list.addAll(realm.copyFromRealm(result.subList(page*100,result.size())));
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Log.i(TAG,"onSuccess()111");
                findSongResult.onSuccess(list);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "error=" + e);
                findSongResult.onFailed();

            }
        });
    }



    @Override
    public Song findByName(String name) {

        return null;
    }

    @Override
    public Song findByNameAsync(String name) {
        return null;
    }

    /**
     * 查询某个风格的所有歌曲——异步
     */
    @Override
    public synchronized void getAllSongInStyleAsync(final String style,final FindSongResult findSongResult) {
        if(mRealm == null){
            mRealm = DbManager.getInstance().getRealm();
        }
        if (allStyleChangeTask != null && !allStyleChangeTask.isCancelled()) {
            allStyleChangeTask.cancel();
        }
        final List<Song> list = new ArrayList<>();
        allStyleChangeTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<Song> where = realm.where(Song.class);
                List<DbInfoParam> dbList = SlidingApplication.getInstance().dbList;
                for (int i = 0; i < dbList.size(); i++) {
                    if (dbList.get(i).online == 0) {
                        where.notEqualTo("devName", dbList.get(i).name);
                    }
                }
                // Style and id ordering are appended after the offline conditions, so they are
                // ANDed with them, and rows come highest id first.
                RealmResults<Song> result = where.equalTo("style", style).sort("id", Sort.DESCENDING).findAll();
                list.addAll(realm.copyFromRealm(result));
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                findSongResult.onSuccess(list);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                findSongResult.onFailed();
            }
        });

    }

    //查询某个风格的所有歌曲——同步
    public synchronized RealmResults<Song> getAllSongInStyle(String style) {
        // Unlike the async version there is no offline filter. The returned results are live on
        // mRealm, must be read on the thread that owns it, and are also stored in the shared
        // result field.
        if (mRealm != null) {
            result = mRealm.where(Song.class).equalTo("style", style).sort("id", Sort.DESCENDING).findAll();
        } else {
            return null;
        }
        return result;
    }

    /**
     * 获取数据库中所有设备的名称
     */
    public synchronized  ArrayList<String> getDevlist() {
        // Returns an empty list, never null, when no Realm is held.
        ArrayList<String> devNameList = new ArrayList<String>();
        if (mRealm != null) {
            // distinct keeps one song per device name; copying them and reading getDevName turns
            // them into the name list.
            result = mRealm.where(Song.class).distinct("devName").findAll();
            LinkedList<Song> songs = new LinkedList<Song>();
            songs.addAll(mRealm.copyFromRealm(result));
            for (Song song : songs
                    ) {
                devNameList.add(song.getDevName());
            }
            return devNameList;
        }
        return devNameList;
    }

    /**
     * 根据在线列表查出本地数据库存在的歌曲
     */
    public synchronized LinkedList<Song> getNoExistDevSongs(ArrayList<String> dbList) {
        // The parameter holds device names. Songs on any of those devices are returned as detached
        // copies, highest id first.
        LinkedList<Song> songs = new LinkedList<Song>();
        if (mRealm == null) {
            mRealm = DbManager.getInstance().getRealm();
        }
        if (mRealm != null) {
            RealmQuery<Song> realmQuery = mRealm.where(Song.class);
            // An empty name list returns at once, since dbList.get(0) below would otherwise throw.
            if (dbList.size() <= 0) {
                Log.d(TAG, "Database find ");
                return songs;
            }
            // The first name opens the condition and each further name is joined with or(), so [A,
            // B] becomes devName == A OR devName == B.
            realmQuery.equalTo("devName", dbList.get(0));
            for (int i = 1; i < dbList.size(); i++) {
                realmQuery.or().equalTo("devName", dbList.get(i));
            }
            songResult = realmQuery.sort("id", Sort.DESCENDING).findAll();
            if (songResult != null) {
                Log.d(TAG, " find save song num = " + songResult.size());
                songs.addAll(mRealm.copyFromRealm(songResult));
            }
            return songs;
        }
        return songs;
    }

    /**
     * 删除某个设备的所有歌曲
     */
    public synchronized  void delSongFromDev(String devName) {
        if (mRealm == null) {
            mRealm = DbManager.getInstance().getRealm();
        }
        if(mRealm != null){
            // The lookup runs on mRealm before the transaction, and no write transaction is opened
            // when the device has no songs.
            final RealmResults<Song> delSongs = mRealm.where(Song.class).equalTo("devName", devName).findAll();
            if (delSongs != null && delSongs.size() > 0) {
                Log.d(TAG, "Need del song num = " + delSongs.size());
                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        delSongs.deleteAllFromRealm();
                    }
                });
            } else {
                Log.d(TAG, "Need del no songs ");
            }
        }
    }

    @Override
    public synchronized void getAllSongInArtistAsync(final String artist,final FindSongResult findSongResult) {
        if(mRealm == null){
            mRealm = DbManager.getInstance().getRealm();
        }
        if (allArtistChangeTask != null && !allArtistChangeTask.isCancelled()) {
            allArtistChangeTask.cancel();
        }
        final List<Song> list = new ArrayList<>();
        allArtistChangeTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Same offline filter and id ordering as the style query, keyed on artist instead.
                RealmQuery<Song> query = realm.where(Song.class);
                List<DbInfoParam> dbList = SlidingApplication.getInstance().dbList;
                for (int i = 0; i < dbList.size(); i++) {
                    if (dbList.get(i).online == 0) {
                        query.notEqualTo("devName", dbList.get(i).name);
                    }
                }
                RealmResults<Song> result = query.equalTo("artist", artist).sort("id", Sort.DESCENDING).findAll();

                list.addAll(realm.copyFromRealm(result));
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                findSongResult.onSuccess(list);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                findSongResult.onFailed();
            }
        });
    }


    @Override
    public LinkedList<Song> getAllSong() {
        return null;
    }
    //查询某个艺术家的所有歌曲——同步
    public synchronized RealmResults<Song> getAllSongInArtist(String artist) {
        // Like getAllSongInStyle: no offline filter, live results on mRealm, and the shared result
        // field is overwritten.
        if (mRealm != null) {
            result = mRealm.where(Song.class).equalTo("artist", artist).sort("id", Sort.DESCENDING).findAll();
        } else {
            return null;
        }
        return result;
    }

    /**
     * 查询某个专辑的所有歌曲——异步
     * @param album
     * @param findSongResult
     */
    @Override
    public synchronized void getAllSongInAlbumAsync(final String album,final FindSongResult findSongResult) {
        if (mRealm == null) {
            mRealm = DbManager.getInstance().getRealm();
        }
        if (allAlbumChangeTask != null && !allAlbumChangeTask.isCancelled()) {
            allAlbumChangeTask.cancel();
        }
        final List<Song> list = new ArrayList<>();
        allAlbumChangeTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Same offline filter and id ordering as the artist query, keyed on album.
                RealmQuery<Song> query = realm.where(Song.class);
                List<DbInfoParam> dbList = SlidingApplication.getInstance().dbList;
                for (int i = 0; i < dbList.size(); i++) {
                    if (dbList.get(i).online == 0) {
                        query.notEqualTo("devName", dbList.get(i).name);
                    }
                }
                RealmResults<Song> result = query.equalTo("album", album).sort("id", Sort.DESCENDING).findAll();

                list.addAll(realm.copyFromRealm(result));
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                findSongResult.onSuccess(list);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                findSongResult.onFailed();
            }
        });
    }

    /**
     * Returns live results without touching the shared result field and without the offline
     * filter; null when no Realm is held.
     */
    public synchronized   RealmResults<Song> getAllSongInAlbum(String album) {
        if (mRealm != null) {
            return mRealm.where(Song.class).equalTo("album", album).sort("id", Sort.DESCENDING).findAll();
        }
        return null;
    }
    /**
     * 删除某一首歌——异步
     */
    @Override
    public synchronized void deleteByPathAsync(final String path, final onResultListener onResultListener){
        // Without a Realm nothing is scheduled and the listener is never called.
        if(mRealm != null){
            deleteTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // findFirst means only the first song with this path is deleted, and onSuccess
                    // still fires when nothing matched.
                    Song result = realm.where(Song.class)
                            .equalTo("path", path)
                            .findFirst();
                    if (result != null) {
                        result.deleteFromRealm();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    onResultListener.onSuccess();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    onResultListener.onFailed();
                }
            });
        }
    }

    /**
     * 删除某一首歌——同步
     * @param path
     */
    public synchronized void deleteByPath(final String path) {
        if(mRealm != null){
            // The lookup runs on mRealm before the transaction opens. The managed object belongs
            // to that same Realm, so it can be deleted inside the transaction, and only the first
            // match by path is removed.
            final Song song = mRealm.where(Song.class).equalTo("path", path).findFirst();
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (song != null) {
                        Log.d(TAG, "del song path = " + song.getPath());
                        song.deleteFromRealm();
                    } else {
                        Log.d(TAG, "Del song is null!");
                    }
                }
            });
        }
    }


    /**
     * delete all songs
     */
    @Override
    public synchronized void deleteAll(){
        if(mRealm != null){
            // Clears the whole Song table between an explicit begin and commit on the caller's
            // thread.
            mRealm.beginTransaction();
            mRealm.delete(Song.class);
            Log.i(TAG,"delete songs ...");
            mRealm.commitTransaction();
        }
    }


    /**
     * 删除所有歌曲
     * @param onResultListener
     */
    @Override
    public void deleteAllAsync(final onResultListener onResultListener) {
        // Not synchronized, unlike deleteAll. It fetches the Realm if needed and replaces
        // deleteTask with its own handle.
        if (mRealm == null) {
            mRealm = DbManager.getInstance().getRealm();
        }
        if (mRealm != null) {
            deleteTask = mRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // runs on a background thread, so only the transaction's own Realm may be used here
                    RealmResults<Song> results = realm.where(Song.class).findAll();
                    // An empty table still counts as success, so onSuccess runs after only a log
                    // line.
                    if (results != null && results.size() > 0) {
                        Log.i(TAG, "Need del song num = " + results.size());
                        results.deleteAllFromRealm();
                    } else {
                        Log.i(TAG, "Need del no songs ");
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    onResultListener.onSuccess();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, " deleteAllAsync error ");
                    onResultListener.onFailed();
                }
            });
        }
    }
    /**
     *  查找所有ALBUM--异步回调
     */
    @Override
    public synchronized void findAllAlbumAsync(final Callback callback) {
        if(mRealm != null){
            // The query is built on mRealm, so this must run on that Realm's thread. findAllAsync
            // returns at once with empty results that fill in when the background query finishes.
            final RealmQuery<Song> query = mRealm.where(Song.class);
            List<DbInfoParam> dbList = SlidingApplication.getInstance().dbList;
            for (int i = 0; i < dbList.size(); i++) {
                if (dbList.get(i).online == 0) {
                    query.notEqualTo("devName", dbList.get(i).name);
                }
            }
            // distinct on album keeps one song per album value, so the callback gets one
            // representative song per album rather than every track.
            albumResult = query.distinct("album").findAllAsync();
            findlbumCallBack = new RealmChangeListener<RealmResults<Song>>() {
                @Override
                public void onChange(RealmResults<Song> songs) {
                    if ( songs== null) {
                        return;
                    }
                    List<Song> songList = mRealm.copyFromRealm(songs);
                    Log.d(TAG, "songList SIZE = " + songList.size());
                    if (albumResult != null) {
                        callback.findCompleted(songList);
                    }
                    songs.removeChangeListener(this);
                }
            };
            // A second call replaces albumResult and the listener field with new ones.
            albumResult.addChangeListener(findlbumCallBack);
        }
    }
    /**
     * 查找所有的ARTIST-----异步查找
     */
    @Override
    public synchronized void findAllArtistAsync(final Callback callback) {
        if(mRealm != null){
            // Same one-shot async pattern as findAllAlbumAsync, yielding one song per artist value
            // among online devices.
            final RealmQuery<Song> query = mRealm.where(Song.class);
            List<DbInfoParam> dbList = SlidingApplication.getInstance().dbList;
            for (int i = 0; i < dbList.size(); i++) {
                if (dbList.get(i).online == 0) {
                    query.notEqualTo("devName", dbList.get(i).name);
                }
            }
            artistResult = query.distinct("artist").findAllAsync();
            findArtistCallBack = new RealmChangeListener<RealmResults<Song>>() {
                @Override
                public void onChange(RealmResults<Song> songs) {
                    if (songs == null) {
                        return;
                    }
                    List<Song> songList = mRealm.copyFromRealm(songs);
                    Log.d(TAG, "artist songList SIZE = " + songList.size());
                    if (artistResult != null) {
                        callback.findCompleted(songList);
                    }
                    songs.removeChangeListener(this);
                }
            };
            artistResult.addChangeListener(findArtistCallBack);
        }
    }

    /**
     * 查找所有的STYLE——异步
     */
    @Override
    public synchronized void findAllStyleAsync(final Callback callback) {
        if(mRealm != null){
            // Same one-shot async pattern, yielding one song per style value among online devices.
            final RealmQuery<Song> query = mRealm.where(Song.class);
            List<DbInfoParam> dbList = SlidingApplication.getInstance().dbList;
            for (int i = 0; i < dbList.size(); i++) {
                if (dbList.get(i).online == 0) {
                    query.notEqualTo("devName", dbList.get(i).name);
                }
            }
            styleResult = query.distinct("style").findAllAsync();
            findStlyeCallBack = new RealmChangeListener<RealmResults<Song>>() {
                @Override
                public void onChange(RealmResults<Song> songs) {
                    if (songs == null) {
                        return;
                    }
                    List<Song> songList = mRealm.copyFromRealm(songs);
                    Log.d(TAG, "style songList SIZE = " + songList.size());
                    if (styleResult != null) {
                        callback.findCompleted(songList);
                    }
                    songs.removeChangeListener(this);
                }
            };
            styleResult.addChangeListener(findStlyeCallBack);
        }
    }

    /**
     * 查找所有的FLODER——同步
     */
    @Override
    public void findAllFloderAsync(final Callback callback){
        // Runs synchronously despite the name: the query, copy and callback all finish before the
        // method returns. It yields one song per parentPath, with no offline filter. The local
        // styleResult hides the field of the same name, which stays unchanged.
        if(mRealm != null){
            RealmResults<Song> styleResult = mRealm.where(Song.class).distinct("parentPath").findAll();
            LinkedList<Song> songLisy = new LinkedList<Song>();
            songLisy.addAll(mRealm.copyFromRealm(styleResult));
            if(styleResult != null){
                callback.findCompleted(songLisy);
            }
        }
    }

    /**
     * 查找某个目录下所有的歌曲
     * @param parentPath
     * @return
     */
    public synchronized LinkedList<Song> getAllSongInParentPath(String parentPath){
        // Returns detached copies, highest id first; null rather than an empty list when no Realm
        // is held.
        if(mRealm != null){
            RealmResults<Song> songResults = mRealm.where(Song.class).equalTo("parentPath", parentPath).sort("id", Sort.DESCENDING).findAll();
            LinkedList<Song> songLinkedList = new LinkedList<Song>();
            songLinkedList.addAll(mRealm.copyFromRealm(songResults));
            return songLinkedList;
        }else{
            return null;
        }

    }


    /**
     * 根据歌曲名称模糊查询 name--异步
     */
    @Override
    public synchronized void getAllSongLikeName(String likeName,final FindSongResult findSongResult) {
        if(mRealm != null){
            // contains is a substring match on name, case-sensitive by default. Results are sorted
            // by name ascending and are not filtered by device state.
            songLikeNameResult = mRealm.where(Song.class).contains("name",likeName).sort("name").findAllAsync();
            findAllSongLikeNameCallBack = new RealmChangeListener<RealmResults<Song>>() {
                // One-shot like the distinct queries, but the callback gets every matching song
                // rather than one per value.
                @Override
                public void onChange(RealmResults<Song> songs) {
                    if(songs == null){
                        return ;
                    }
                    List<Song> songList = mRealm.copyFromRealm(songs);
                    if(songLikeNameResult != null){
                        findSongResult.onSuccess(songList);
                    }
                    songs.removeChangeListener(this);
                }
            };
            songLikeNameResult.addChangeListener(findAllSongLikeNameCallBack);
        }
    }


    /**
     * album模糊查询,ALBUM并去重
     */
    @Override
    public synchronized void getAllSongLikeAlbum(String likeName,final Callback callback) {
        if(mRealm != null){
            // A substring match plus distinct gives one song per matching album, and the callback
            // runs synchronously before the method returns.
            albumLikeResult = mRealm.where(Song.class).contains("album",likeName).distinct("album").findAll();
            LinkedList<Song> songList = new LinkedList<Song>();
            songList.addAll(mRealm.copyFromRealm(albumLikeResult));
            if(albumLikeResult != null){
                callback.findCompleted(songList);
            }
        }
    }

    /**
     * arist模糊查询
     */
    @Override
    public synchronized void getAllSongLikeArtist(String likeName,final Callback callback) {
        if(mRealm != null){
            // Same synchronous pattern as getAllSongLikeAlbum, giving one song per matching
            // artist.
            artistLikeResult = mRealm.where(Song.class).contains("artist",likeName).distinct("artist").findAll();
            LinkedList<Song> songList = new LinkedList<Song>();
            songList.addAll(mRealm.copyFromRealm(artistLikeResult));
            if(artistLikeResult != null){
                callback.findCompleted(songList);
            }
        }
    }

    /**
     * style模糊查询
     */
    @Override
    public synchronized void getAllSongLikeStyle(String likeName,final Callback callback) {
        if(mRealm != null){
            // Same synchronous pattern, giving one song per matching style.
            styleLikeResult = mRealm.where(Song.class).contains("style",likeName).distinct("style").findAll();
            LinkedList<Song> songList = new LinkedList<Song>();
            songList.addAll(mRealm.copyFromRealm(styleLikeResult));
            if(styleLikeResult != null){
                callback.findCompleted(songList);
            }
        }
    }

    @Override
    public synchronized void onStop() {
        // Cancels each stored async handle that is not already cancelled, in the same
        // check-then-cancel form used when a request is repeated.
        if (allSongChangeTask != null && !allSongChangeTask.isCancelled()) {
            allSongChangeTask.cancel();
        }
        if (allAlbumChangeTask != null && !allAlbumChangeTask.isCancelled()) {
            allAlbumChangeTask.cancel();
        }
        if (allArtistChangeTask != null && !allArtistChangeTask.isCancelled()) {
            allArtistChangeTask.cancel();
        }
        if (allStyleChangeTask != null && !allStyleChangeTask.isCancelled()) {
            allStyleChangeTask.cancel();
        }
        if (insertAllTask != null && !insertAllTask.isCancelled()) {
            insertAllTask.cancel();
        }
        if (addAllSongsTask != null && !addAllSongsTask.isCancelled()) {
            addAllSongsTask.cancel();
        }
        if (insertTask != null && !insertTask.isCancelled()) {
            insertTask.cancel();
        }
        if (deleteTask != null && !deleteTask.isCancelled()) {
            deleteTask.cancel();
        }
        // songResult is only assigned by getNoExistDevSongs, which adds no listener itself; this
        // clears any listener a caller attached.
        if (songResult != null) {
            songResult.removeAllChangeListeners();
        }
    }



    /**
     * 通用的查找callback
     */
    public interface Callback{
        /**
         * Receives detached Song copies. For the distinct queries, each song stands for one album,
         * artist, style or folder value.
         */
        void findCompleted(List<Song> departments);
    }


}
