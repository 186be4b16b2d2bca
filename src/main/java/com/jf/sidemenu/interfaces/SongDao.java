/*
 * Contract for the song store: single and bulk inserts in synchronous and asynchronous forms,
 * lookups by name, and grouping queries for style, album, folder and artist. It also covers song
 * lists per group or by name pattern, and deletion. Asynchronous methods report back through three
 * callback kinds: FindSongResult declared here, and Callback and onResultListener declared in
 * SongDaoImpl, so this interface depends on its implementation class.
 */
package com.jf.sidemenu.interfaces;

import com.jf.sidemenu.models.SongDaoImpl;
import com.sollenex.protocol.Song;

import java.util.LinkedList;
import java.util.List;

/**
 * 数据库操作处理接口
 */
public interface SongDao {
    void insert(Song song);            /* 保存歌曲数据到Realm 同步 */
    void insertAsync(Song song);            /* 保存歌曲数据到Realm 异步 */

    void insertAll(List<Song> songs);        /* 保存多个歌曲数据到Realm 同步 */
    void insertAllAsync(List<Song> songs);    /* 保存多个歌曲数据到Realm 异步 */
    void addAllSongs(List<Song> songs);
    void addAllSongsAsync(List<Song> songs, SongDaoImpl.onResultListener onResultListener);

    Song findByName(String name);            /*查找 同步*/
    Song findByNameAsync(String name);            /*查找 异步*/
    void findAllStyleAsync(SongDaoImpl.Callback callback);

    /**
     * onNum reports a count separately from the list, and onFailed signals failure without any
     * detail.
     */
    interface FindSongResult{
        void onSuccess(List<Song> list);
        void onFailed();
        void onNum(int num);
    }

    void findAllAlbumAsync(SongDaoImpl.Callback callback);

    void findAllFloderAsync(SongDaoImpl.Callback callback);

    void findAllArtistAsync(SongDaoImpl.Callback callback);

    LinkedList<Song> getAllSong();


    /** 涉及到扫描歌曲内容 */
    void getAllSongAsync(int num, FindSongResult result);

    void getAllSongInAlbumAsync(String album, FindSongResult result);

    void getAllSongInArtistAsync(String artist, FindSongResult result);

    void getAllSongInStyleAsync(String style, FindSongResult result);

    void getAllSongLikeArtist(String name, SongDaoImpl.Callback callback);

    void getAllSongLikeAlbum(String name, SongDaoImpl.Callback callback);

    void getAllSongLikeStyle(String name, SongDaoImpl.Callback callback);

    /**
     * Unlike the other Like queries, this one answers through FindSongResult rather than
     * SongDaoImpl.Callback.
     */
    void getAllSongLikeName(String name, FindSongResult result);

    void deleteAll();
    void deleteByPathAsync(String path, SongDaoImpl.onResultListener onResultListener);
    void deleteAllAsync(SongDaoImpl.onResultListener onResultListener);

    void onStop();
}
