package com.jf.sidemenu.presenter;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.jf.sidemenu.interfaces.SongDao;
import com.jf.sidemenu.interfaces.iSongFragment;
import com.jf.sidemenu.interfaces.iSongMusicScanPresenter;
import com.jf.sidemenu.models.SongDaoImpl;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the songs tab from the local Realm copy of the library, one page of 100 songs per call,
 * through SongDaoImpl's async query. Each page (empty when the query fails or is past the end)
 * goes to the view's loadSongCompleted on the thread that asked, so the view can end its refresh
 * or load-more in either case.
 */
public class SongMusicScanPresenter implements iSongMusicScanPresenter {
    private static final String TAG = "SongMusicScanPresenter";

    private iSongFragment songFragment;
    private SongDaoImpl songDaoImpl;

    /**
     * Must be built on the main thread: SongDaoImpl opens its Realm on the thread that builds it,
     * and results come back on that thread. The activity is not needed for the local queries.
     */
    public SongMusicScanPresenter(FragmentActivity activity, iSongFragment songFragment) {
        this.songFragment = songFragment;
        this.songDaoImpl = new SongDaoImpl();
    }

    /**
     * num is the zero-based page. A newer call cancels a page still pending.
     */
    @Override
    public void loadDbSongs(int num) {
        songDaoImpl.getAllSongAsync(num, new SongDao.FindSongResult() {
            @Override
            public void onSuccess(List<Song> list) {
                songFragment.loadSongCompleted(list);
            }

            @Override
            public void onFailed() {
                Log.i(TAG, "loadDbSongs failed, page = " + num);
                songFragment.loadSongCompleted(new ArrayList<Song>());
            }

            @Override
            public void onNum(int total) {
                // Called on the query's thread; only logged.
                Log.i(TAG, "songs in db = " + total);
            }
        });
    }

    /**
     * Cancels the pending query, so no result reaches a destroyed view. The fragment keeps this
     * presenter and asks again once its view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        songDaoImpl.onStop();
    }
}
