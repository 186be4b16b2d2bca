/*
 * Shows songs in a three-column grid. initData fills songList with 10,000 Song entries named 歌曲0
 * through 歌曲9999, all with the same artist, and initView hands that list to a SongsAdapter that
 * has a footer row. initData runs first so the adapter receives the filled list.
 */
package com.jf.sidemenu.UI.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.SongsAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.sollenex.protocol.Song;

import java.util.ArrayList;

public class SocketAndroidActivity extends BaseActivity implements SongsAdapter.Callback {
    private SongsAdapter mSongsAdapter;
    private GridLayoutManager gridLayoutManager;
    RecyclerView songsRecyclerView;
    public ArrayList<Song> songList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_layout);
        initData();
        initView();
    }

    private void initData(){
        // Clearing first means a repeated call rebuilds the list instead of appending another
        // 10,000 entries.
        songList.clear();
        for (int i=0;i<10000;i++){
            Song song=new Song();
            song.setName("歌曲"+i);
            song.setArtist("刘德华");
            songList.add(song);
        }
    }

    private void initView() {
        songsRecyclerView = findViewById(R.id.rv_songs);
        gridLayoutManager = new GridLayoutManager(this, 3);
        // The adapter receives the same GridLayoutManager that the RecyclerView uses, plus this
        // activity as its click callback.
        mSongsAdapter = new SongsAdapter(this, gridLayoutManager,this);
        mSongsAdapter.setFooterView(this, R.layout.footer_item);
        songsRecyclerView.setLayoutManager(gridLayoutManager);
        mSongsAdapter.setData(songList);
        songsRecyclerView.setAdapter(mSongsAdapter);
    }

    @Override
    public void moreClick(View v, int position) {

    }
}
