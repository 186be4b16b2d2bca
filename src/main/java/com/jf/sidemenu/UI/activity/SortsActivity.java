/*
 * Shows the songs of one artist or album, chosen by the launching intent, with a blurred cover
 * header, a mini player bar and a multi-select mode. onCreate reads the extras, builds the views,
 * starts an asynchronous database query and registers listeners, in that order, since each step
 * uses fields the one before sets. Query results and player events update fields such as
 * alBumSongList, state, currPlayTime and total, then post a message to handler, which changes the
 * views on the main thread. Multi-select mode is switched only through setViewState, which toggles
 * the choice bars and the mini player and, on exit, clears the shared application.editSongs
 * selection.
 */
package com.jf.sidemenu.UI.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.view.AddSongSheetPopupWindow;
import com.jf.sidemenu.UI.view.MorePopupWindow;
import com.jf.sidemenu.UI.view.SongInfoWindow;
import com.jf.sidemenu.adapters.TypeListAdapter;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.interfaces.AppBarStateChangeListener;
import com.jf.sidemenu.interfaces.SongDao;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.models.SongDaoImpl;
import com.jf.sidemenu.widget.AlwaysMarqueeTextView;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.CompletedView;
import com.jf.utile.ClickUtil;
import com.jf.utile.GlideBlurTransformation;
import com.jf.utile.ImageLoaderUtil;
import com.jf.utile.SortByNameA2Z;
import com.jf.utile.StringUtil;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public class SortsActivity extends BaseActivity implements View.OnClickListener, TypeListAdapter.Callback, MorePopupWindow.Callback, PopupWindow.OnDismissListener, AddSongSheetPopupWindow.CallBack {
    private static final String TAG = "SortsActivity";
    /**
     * Message codes handled by handler; INIT_RESOURCE fills the list, UPDATE_PLAYING swaps the
     * play/pause icon, UPDATE_TIME redraws the circular progress and SHOW_PROGRESS shows the
     * loading row.
     */
    private static final int INIT_RESOURCE = 0;
    private static final int UPDATE_PLAYING = 1;
    private static final int UPDATE_TIME = 2;
    private static final int SHOW_PROGRESS = 4;
    /**
     * The songs shown, in display order; adapter positions from moreClick and menuClick index
     * straight into this list, so it must match what the adapter was given.
     */
    public ArrayList<Song> alBumSongList = new ArrayList<Song>();
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.tv_sorts_album)
    public TextView tvSortsAlbum;
    @BindView(R.id.tv_sorts_album_songs)
    public TextView tvSortsAlbumSongs;
    @BindView(R.id.iv_sort_album)
    ImageView ivSortAlbum;
    @BindView(R.id.tv_sorts_singer)
    public TextView tvSortsSinger;
    @BindView(R.id.tv_sorts_style)
    public TextView tvSortsStyle;
    @BindView(R.id.tv_song_name)
    public AlwaysMarqueeTextView tvSongName;
    @BindView(R.id.ll_play_music)
    RelativeLayout llPlayMusic;
    @BindView(R.id.iv_corner)
    public ImageView ivCorner;
    @BindView(R.id.rl_sort_album)
    RelativeLayout rlSortAlbum;
    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.iv_play_next)
    ImageView ivPlayNext;
    @BindView(R.id.iv_play_list)
    ImageView ivPlayList;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_next_play)
    LinearLayout llNextPlay;
    @BindView(R.id.ll_add_playlist)
    LinearLayout llAddPlayList;
    @BindView(R.id.ll_add_manage)
    LinearLayout llAddManage;
    //单选后布局
    @BindView(R.id.ll_choice)
    LinearLayout llChoiceTop;
    @BindView(R.id.rl_choice)
    RelativeLayout rlChoiceCount;
    @BindView(R.id.tv_choice_count)
    public TextView tvChoiceCount;
    @BindView(R.id.tv_choice_all)
    public TextView tvChoiceAll;
    @BindView(R.id.cb_choice_all)
    public CheckBox cbChoiceAll;
    @BindView(R.id.tv_cancel)
    AppTextView tvCancel;
    @BindView(R.id.ll_choice_bottom)
    LinearLayout llChoiceBottom;
    @BindView(R.id.ll_refreshing)
    public LinearLayout llRefreshing;
    @BindView(R.id.tv_refreshing)
    public TextView tvRefreshing;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    //删除
    @BindView(R.id.ll_delete_music)
    LinearLayout llDeleteMusic;
    //圆形进度条
    @BindView(R.id.completedView)
    CompletedView completedView;
    @BindView(R.id.tv_unit)
    public TextView tvUnit;
    @BindView(R.id.iv_quick_position)
    ImageView ivQuickPosition;
    /**
     * One-column grid; because GridLayoutManager extends LinearLayoutManager, the quick-position
     * button can scroll a row to the top with an offset.
     */
    private GridLayoutManager gridLayoutManager;
    private TypeListAdapter typeListAdapter;
    private RequestOptions options;
    /**
     * Cover address and song path from the intent; StringUtil.getImageUrl combines them into the
     * header image address.
     */
    private String imgUrl = "";
    private String songPath = "";
    private String name;
    /**
     * Song count kept as text, set by setClassifySongs and written into the header by
     * setTextString.
     */
    private String num;
    private Thread mPlayStateThread = null;
    private MorePopupWindow morePopupWindow;
    private ArrayList<Song> addSongList = new ArrayList<>();
    private SongDao songDaoImpl;
    private AddSongSheetPopupWindow addSongSheetPopupWindow;
    /**
     * Player state from the last play info or status event; only the value 2 is tested, picking
     * the bottom_play_btn_bg icon, and every other value picks the pause icon.
     */
    private int state = 3;
    /**
     * Elapsed and total play time fed to completedView as progress and maximum.
     */
    private int currPlayTime = 0;
    private int total = 0;

    /**
     * Listing kind from the extras: 1 queries by artist, 2 by album; any other value, including 0
     * when the extra is absent, starts no query.
     */
    private int type;
    private Song curSong;
    private int defaultImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the slide-in animation applies to this activity's entry.
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sorts_activity_layout);
        // The DAO is created before initData, which runs the query, and is stopped in onDestroy.
        songDaoImpl = new SongDaoImpl();
        defaultImg = R.mipmap.large_album_default;
        // The default album image doubles as Glide's placeholder and as the fallback in
        // updateBitmap.
        options = new RequestOptions().placeholder(defaultImg);
        initValue();
        initView();
        initData();
        initListener();
    }

    /**
     * Reads the four extras; when there is no intent or no bundle the fields keep their defaults,
     * and any exception is only logged so creation goes on.
     */
    private void initValue() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    type = bundle.getInt("extra_type_key");
                    name = bundle.getString("extra_type_value");
                    imgUrl = bundle.getString("extra_type_url");
                    songPath = bundle.getString("extra_type_song_path");
                    Log.i(TAG, "type = " + type + " name=" + name + " imgUrl=" + imgUrl + " songPath=" + songPath);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "initValue e:" + e);
        }
    }

    /**
     * Needs name and the image fields from initValue, and must create typeListAdapter before
     * initListener registers its callbacks.
     */
    private void initView() {
        gridLayoutManager = new GridLayoutManager(this, 1);
        llDeleteMusic.setVisibility(View.GONE);
        cbChoiceAll.setChecked(false);
        tvSortsAlbum.setText(name);
        toolBarTitle.setText(name);
        typeListAdapter = new TypeListAdapter(this, gridLayoutManager, this);
        typeListAdapter.setFooterView(this, R.layout.footer_item);
        recyclerView.setLayoutManager(gridLayoutManager);

        String imageUrl = StringUtil.getImageUrl(imgUrl, songPath);
        Log.i(TAG, "imageUrl = " + imageUrl);
        // With an empty address the header keeps its layout defaults and no image request is made.
        if (!TextUtils.isEmpty(imageUrl)) {
            // First request shows the cover itself in the album image view.
            GlideApp.with(this).load(imageUrl).apply(options).into(ivSortAlbum);
            // Second request loads the same image through the blur transformation into a custom
            // target, since the blurred drawable is used as the header's background rather than an
            // image view's content.
            GlideApp.with(this).load(imageUrl).apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(this)))
                    .into(new ViewTarget<RelativeLayout, Drawable>(rlSortAlbum) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            // getCurrent returns the drawable currently drawn, so a state-based
                            // drawable yields its active layer as the background.
                            Drawable current = resource.getCurrent();
                            rlSortAlbum.setBackground(current);
                        }
                    });
        }
        // Starts in normal mode; this also clears application.editSongs and classifyNames left
        // from another screen.
        setViewState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Interrupts the status thread if one was set and drops the reference so it is not interrupted
     * twice.
     */
    private void stopPlayStateThread() {
        if (mPlayStateThread != null) {
            mPlayStateThread.interrupt();
            mPlayStateThread = null;
        }
    }

    /**
     * With no open client neither the mini player nor the list is filled, and the loading row
     * stays as the layout defines it.
     */
    private void initData() {
        if (application.clientOpen) {
            initPlayState();
            initList();
        }
    }

    private void initPlayState() {
        setViewData();
    }

    /**
     * Runs an asynchronous query by album name (type 2) or artist name (type 1); results arrive in
     * onSuccess and go to setClassifySongs.
     */
    private void initList() {
        try {
            if (type == 2) {
                songDaoImpl.getAllSongInAlbumAsync(name, new SongDao.FindSongResult() {
                    @Override
                    public void onSuccess(List<Song> songsResult) {
                        Log.i(TAG, "onSuccess songsResult=" + songsResult.size());
                        setClassifySongs(songsResult, 2);
                    }

                    // On failure nothing is posted, so INIT_RESOURCE never runs and the list stays
                    // unset.
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onNum(int num) {

                    }
                });
            } else if (type == 1) {
                songDaoImpl.getAllSongInArtistAsync(name, new SongDao.FindSongResult() {
                    @Override
                    public void onSuccess(List<Song> songsResult) {
                        Log.i(TAG, "onSuccess songsResult=" + songsResult.size());
                        setClassifySongs(songsResult, 1);
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onNum(int num) {

                    }
                });
            }
        } catch (Exception e) {
            Log.i(TAG, "loadDbSongs e:" + e);
        }
    }

    /**
     * Rebuilds alBumSongList from a query result and posts INIT_RESOURCE, so views change on the
     * handler thread and not in the DAO callback.
     */
    private void setClassifySongs(List<Song> classifySongList, int type) {
        alBumSongList.clear();
        // A null or empty result leaves the list empty and num "0", and INIT_RESOURCE then shows
        // the not_get_song_list message.
        if (classifySongList != null && classifySongList.size() > 0) {
            // Artist lists are always re-sorted; album lists are sorted only when the first song's
            // music type is 0, otherwise they keep the query's order.
            if (type == 1) {
                classifySort(classifySongList);
            } else {
                int musicType = classifySongList.get(0).getMusicType();
                if (musicType == 0) {
                    classifySort(classifySongList);
                } else {
                    alBumSongList.addAll(classifySongList);
                }
            }
        }
        // For example, 12 songs give num "12", shown later as the random_play_all text, 12, then
        // the unit text.
        num = "" + alBumSongList.size();
        handler.sendEmptyMessage(INIT_RESOURCE);
    }

    /**
     * 非中文开头的歌曲排在前面，中文开头的歌曲排在后面，各自按名称排序
     */
    private void classifySort(List<Song> classifySongList) {
        // alphaSongs collects names starting with a CJK ideograph and otherSongs all the rest,
        // including names empty after trimming.
        ArrayList<Song> alphaSongs = new ArrayList<>();
        ArrayList<Song> otherSongs = new ArrayList<>();
        for (Song song : classifySongList) {
            String Name =song.getName().trim();
            if(!TextUtils.isEmpty(Name)&&Name.length()>0){
                String firstStr = String.valueOf(Name.charAt(0));
                // The character class covers U+4E00 to U+9FA5; for example, two Latin names and
                // one CJK name put both Latin songs first in comparator order, then the CJK song.
                if(firstStr.matches("[\u4E00-\u9FA5]")){
                    alphaSongs.add(song);
                }else {
                    otherSongs.add(song);
                }

            }else {
                otherSongs.add(song);
            }

        }
        // Each group is sorted on its own with the same comparator before the two are appended, so
        // the groups never mix.
        Collections.sort(alphaSongs, new SortByNameA2Z(0));
        Collections.sort(otherSongs, new SortByNameA2Z(0));
        alBumSongList.addAll(otherSongs);
        alBumSongList.addAll(alphaSongs);
    }

    /**
     * Copies the shared play info into the fields and views; with no play info nothing changes,
     * and with no current song the name and cover are left as they were.
     */
    private void setViewData() {
        if (application.playSongInfo == null)
            return;
        currPlayTime = application.playSongInfo.getCurrPlayTime();
        total = application.playSongInfo.getTotal();
        // Called after both times are read so the progress view gets the new total and position
        // together.
        setSeekBarProgress();
        state = application.playSongInfo.getState();
        if (state == 2) {
            ivPlayPause.setImageResource(R.drawable.bottom_play_btn_bg);
        } else {
            ivPlayPause.setImageResource(R.drawable.bottom_pause_btn_bg);
        }
        curSong = application.playSongInfo.getCurSong();
        if(curSong == null){
            return;
        }
        if (TextUtils.isEmpty(curSong.getName())) {
            // An empty song name shows the fixed text unknown instead of a blank marquee.
            tvSongName.setText("unknown");
        } else {
            tvSongName.setText(curSong.getName());
        }
        updateBitmap();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and all view work from posted messages runs on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    // Guards the case where the bound views are gone when the message arrives.
                    if (llRefreshing == null) {
                        Log.i(TAG, "llRefreshing == null");
                        break;
                    }
                    // An empty result shows the message row without the spinner and never sets the
                    // adapter.
                    if (alBumSongList.size() == 0) {
                        llRefreshing.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        tvRefreshing.setText(R.string.not_get_song_list);
                        break;
                    }
                    if (alBumSongList.get(0) == null) {
                        Log.i(TAG, "alBumSongList.get(0) == null");
                    }
                    if (alBumSongList.get(0).getArtist() == null) {
                        Log.i(TAG, "alBumSongList.get(0).getArtist() == null");
                    }
                    // Header texts are written before the adapter gets the data, and the adapter
                    // is attached here rather than in initView, so the list appears only after
                    // loading.
                    setTextString();
                    llRefreshing.setVisibility(View.GONE);
                    typeListAdapter.setData(alBumSongList);
                    recyclerView.setAdapter(typeListAdapter);
                    break;
                case UPDATE_PLAYING:
                    Log.i(TAG, "UPDATE_PLAYING");
                    // Same icon choice as setViewData, driven by state set in onEventMainThread.
                    if (state == 2) {
                        ivPlayPause.setImageResource(R.drawable.bottom_play_btn_bg);
                    } else {
                        ivPlayPause.setImageResource(R.drawable.bottom_pause_btn_bg);
                    }
                    break;
                case UPDATE_TIME:
                    setSeekBarProgress();
                    break;
                case SHOW_PROGRESS:
                    setRefreshState(true);
                    break;
            }
        }
    };

    /**
     * Opens the per-song menu at the bottom of the window; its choices come back through menuClick
     * with the same position i.
     */
    @Override
    public void moreClick(View view, int i) {
        morePopupWindow = new MorePopupWindow(this, this, i, 3);
        morePopupWindow.setSongName(alBumSongList.get(i).getName());
        morePopupWindow.setOnDismissListener(this);
        morePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shared dismiss callback for every popup; clearing both references lets the next click build
     * a fresh one.
     */
    @Override
    public void onDismiss() {
        morePopupWindow = null;
        addSongSheetPopupWindow = null;
    }

    /**
     * Handles the per-song menu; pos indexes alBumSongList, so the list must not change while the
     * menu is open.
     */
    @Override
    public void menuClick(View view, final int pos) {
        switch (view.getId()) {
            case R.id.rl_current_play:
                //当前播放
                addSongList.clear();
                // addSongList is reused, cleared first so it holds only this song; mode 0 is used
                // for the current-play item.
                addSongList.add(alBumSongList.get(pos));
                application.mToolsUtil.addSongsToPlayList(this, addSongList, 0);
                break;
            case R.id.rl_next_play:
                //下一首播放
                addSongList.clear();
                // Same single-song list, passed with mode 1 for the play-next item.
                addSongList.add(alBumSongList.get(pos));
                application.mToolsUtil.addSongsToPlayList(this, addSongList, 1);
                break;
            case R.id.rl_music_info:
                // 音乐信息
                SongInfoWindow mSongInfoWindow = new SongInfoWindow(this);
                mSongInfoWindow.setDetailInfo(alBumSongList.get(pos));
                mSongInfoWindow.setOnDismissListener(this);
                mSongInfoWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_add_manage:
                // 添加到歌单
                Song song = alBumSongList.get(pos);
                // A null entry ends the handler without opening the song-sheet popup.
                if (song == null) {
                    return;
                }
                addSongSheetPopupWindow = new AddSongSheetPopupWindow(this, this, song);
                addSongSheetPopupWindow.setOnDismissListener(this);
                addSongSheetPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Callback from the song-sheet popup; song is null when it was opened from the multi-select
     * bar and set when opened for a single song.
     */
    @Override
    public void OnItemClick(int itemType, Song song, ArrayList<SheetInfo> allSheets) {
        if (song == null) {
            //添加歌曲表的点击事件(多选)
            if (itemType == 0) {
                // Item 0 creates a new sheet holding the selection; any other index picks the
                // existing sheet at that index of allSheets.
                application.mToolsUtil.createSongSheetAddSongs(this, application.editSongs, allSheets);
            } else {
                application.mToolsUtil.addSongsToSheet(this, application.editSongs, allSheets.get(itemType));
            }
            // After adding a multi-selection the screen leaves select mode, which also clears
            // application.editSongs.
            setViewState(false);
        } else {
            //添加歌曲表的点击事件(单一)
            if (itemType == 0) {
                application.mToolsUtil.createSongSheetAddSong(this, song, allSheets);
            } else {
                application.mToolsUtil.addSongToSheet(this, song, allSheets.get(itemType));
            }
        }

    }

    /**
     * Receives broadcast messages keyed by name; playback updates only store values and post to
     * handler, while the rest act directly.
     */
    @Override
    public void onEventMainThread(MessageToAll messageToAll) {
        super.onEventMainThread(messageToAll);
        String name = messageToAll.getMessage();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        CmdParam cmdParam = messageToAll.getCmdParam();
        if (name.equals("msg_update_player_status")) {//更新播放状态
            state = cmdParam.param_int1;
            handler.sendEmptyMessage(UPDATE_PLAYING);
        } else if (name.equals("msg_update_time_position")) {//更新时间、进度
            // param_int1 carries the elapsed time and param_int2 the total, both handed to
            // completedView by UPDATE_TIME.
            currPlayTime = cmdParam.param_int1;
            total = cmdParam.param_int2;
            handler.sendEmptyMessage(UPDATE_TIME);
        } else if (name.equals("msg_update_device")) {
            int conn = messageToAll.getConn();
            // A conn value of 1 closes this screen; other values are ignored.
            if (conn == 1) {
                finish();
            }
        } else if (name.equals("song_list_type_database")
                || name.equals("song_list_type_device")
                || name.equals("song_list_type_album")
                || name.equals("song_list_type_artist")) {
            finish();
        } else if (name.equals("update_owner_languger")) {
            // Rewrites the texts built from resources, then refreshes the rest of the content tree
            // for the new language.
            setTextString();
            ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
        } else if (name.equals("update_device_no_connect")) {
            setRefreshState(false);
        } else if (name.equals("update_curr_play_bitmap")) {
            Log.i(TAG, "Constant.UPDATE_CURR_PLAY_BITMIP");
            updateBitmap();
        } else if (name.equals("msg_update_play_song_info")) {
            setViewData();
        } else if (name.equals("msg_update_song_change")) {
            // Only redraws rows; the list contents and order stay as they are.
            typeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks the mini player cover: smb paths use loadSmbCover, songs without a picture use the
     * default image, and others build an address from the album image when the image index is 0,
     * or from getAlbumImageUrl otherwise.
     */
    private void updateBitmap() {
        if (curSong == null) {
            return;
        }
        if (curSong.getPath().startsWith("smb://")) {
            loadSmbCover(curSong, ivCorner);
        } else {
            if (!curSong.isHavePic()) {
                ivCorner.setImageResource(defaultImg);
            } else {
                String imgUrl;
                if (curSong.getImgIndex() == 0) {
                    imgUrl = StringUtil.getImageUrl(curSong.getAlbumImage(), curSong.getPath());
                } else {
                    imgUrl = StringUtil.getAlbumImageUrl(curSong);
                }
                // An empty address falls back to the default image rather than starting a load.
                if (TextUtils.isEmpty(imgUrl)) {
                    ivCorner.setImageResource(defaultImg);
                } else {
                    ImageLoaderUtil.getInstance().loadImage(application.getContext(), imgUrl, ivCorner);//加载专辑图片
                }

            }
        }
    }

    /**
     * Shows the message row in both cases; true adds the spinner with the loading text, false
     * hides the spinner and shows the not-connected text.
     */
    public void setRefreshState(boolean flag) {
        if (flag) {
            llRefreshing.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tvRefreshing.setText(R.string.load_the_song_list);
        } else {
            llRefreshing.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tvRefreshing.setText(R.string.unconnect_not_song_list);
        }
    }

    /**
     * Builds the header lines from resources so they can be rebuilt on a language change; for
     * example, num "12" gives the random_play_all text, 12, then the unit text.
     */
    private void setTextString() {
        tvSortsAlbumSongs.setText(getResources().getString(R.string.random_play_all) + num + getResources().getString(R.string.unit_piece));
        // 列表为空时没有可显示的歌手、专辑和风格
        if (alBumSongList.size() > 0) {
            // The second line names the artist for type 1 or the album for type 2, taken from the
            // first song; the style line also uses the first song.
            if (type == 1) {
                tvSortsSinger.setText(getResources().getString(R.string.sort_singer) + alBumSongList.get(0).getArtist());
            } else if (type == 2) {
                tvSortsSinger.setText(getResources().getString(R.string.sort_album) + alBumSongList.get(0).getAlbum());
            }
            tvSortsStyle.setText(getResources().getString(R.string.sort_style) + alBumSongList.get(0).getStyle());
        }
        // Re-applies the select-all label from the resources, keeping choice_all when the text
        // equals it now and cancel_choice otherwise.
        if (tvChoiceAll.getText().equals(getResources().getString(R.string.choice_all))) {
            tvChoiceAll.setText(R.string.choice_all);
        } else {
            tvChoiceAll.setText(R.string.cancel_choice);
        }
        tvUnit.setText(R.string.unit_piece);
    }

    /**
     * Total is set before progress so the progress is measured against the new maximum.
     */
    private void setSeekBarProgress() {
        completedView.setTotalProgress(total);
        completedView.setProgress(currPlayTime);
    }

    /**
     * Needs typeListAdapter from initView, since it registers the adapter's click, long-click and
     * checkbox callbacks.
     */
    private void initListener() {
        tvCancel.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        ivPlayList.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        llPlayMusic.setOnClickListener(this);
        llNextPlay.setOnClickListener(this);
        llAddPlayList.setOnClickListener(this);
        llAddManage.setOnClickListener(this);
        llChoiceBottom.setOnClickListener(this);
        llChoiceTop.setOnClickListener(this);
        ivQuickPosition.setOnClickListener(this);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (toolBarTitle == null) {
                    return;
                }
                // The toolbar title shows only when the bar is collapsed, as the expanded header
                // already shows the name.
                if (state == State.COLLAPSED) {
                    toolBarTitle.setVisibility(View.VISIBLE);
                } else {
                    toolBarTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout) {

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling stops, the quick-position button is hidden 2000 ms later.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //当前处于停滞状态
                        //隐藏悬浮按钮
                        mHandler.postDelayed(mLetterThread, 2000);
                        break;
                    // Dragging falls through to settling: both cancel a pending hide and show the
                    // button, so it stays visible for any movement and disappears 2 s after the
                    // last stop.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //拖动时候
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //惯性滚动状态时候
                        mHandler.removeCallbacks(mLetterThread);
                        //显示悬浮按钮
                        ivQuickPosition.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });

        typeListAdapter.setRecyclerItemClickListener(pos -> {
            // Runs the play request off the main thread; a fast repeat click is ignored, and a
            // negative result shows the play_fail toast.
            new Thread(() -> {
                if (ClickUtil.isFastDoubleClick(this)) {
                    return;
                }
                if (application.mToolsUtil.addSongListWithPlay(this, null, pos, 3, type, name) < 0) {
                    application.mToolsUtil.showToast(SortsActivity.this, getResources().getString(R.string.play_fail));
                }
            }).start();
        });
        //多选事件注册
        typeListAdapter.setRecyclerItemLongClickListener(pos -> {
            if (recyclerView != null) {
                if (rlChoiceCount.getVisibility() != View.VISIBLE) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shage_x);
                    shake.reset();
                    shake.setFillAfter(true);
                    recyclerView.startAnimation(shake);
                    setViewState(true);
                }
            }
            return true;
        });

        // num is the count of checked rows; when it equals the list size, e.g. 5 of 5, the label
        // switches to cancel and the select-all box is checked.
        typeListAdapter.setOnCheckBoxClickListener((radioButtonBg, num) -> {
            Log.i(TAG, "num=" + num);
            tvChoiceCount.setText(num+"");
            if (num == alBumSongList.size()) {
                tvChoiceAll.setText(R.string.cancel_choice);
                cbChoiceAll.setChecked(true);
            } else {
                tvChoiceAll.setText(R.string.choice_all);
                cbChoiceAll.setChecked(false);
            }
        });
    }

    /**
     * Separate from handler so the hide task can be removed with removeCallbacks without touching
     * the message codes.
     */
    private Handler mHandler = new Handler();
    private Runnable mLetterThread = new Runnable() {
        @Override
        public void run() {
            // The null check covers the task running after the views are gone.
            if (ivQuickPosition != null) {
                ivQuickPosition.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Marks every row and sets the count to the full list size.
     */
    public void btnSelectAll() {
        typeListAdapter.selectAll();
        tvChoiceCount.setText("" + alBumSongList.size());
        tvChoiceAll.setText(R.string.cancel_choice);
    }

    /**
     * Clears every row mark and resets the count to 0.
     */
    public void btnNeverAll() {
        typeListAdapter.neverAll();
        tvChoiceCount.setText("0");
        tvChoiceAll.setText(R.string.choice_all);
    }

    /**
     * true shows the count bar and choice bottom bar and hides the mini player; false reverses
     * that and clears the shared selection lists.
     */
    public void setViewState(boolean state) {
        Log.i(TAG, "setViewState visible= " + state);
        if (state) {
            rlChoiceCount.setVisibility(View.VISIBLE);
            llChoiceBottom.setVisibility(View.VISIBLE);
            llPlayMusic.setVisibility(View.GONE);
        } else {
            //数量
            rlChoiceCount.setVisibility(View.GONE);
            //底部
            llPlayMusic.setVisibility(View.VISIBLE);
            llChoiceBottom.setVisibility(View.GONE);
            //清空已选歌曲的集合
            application.editSongs.clear();
            application.classifyNames.clear();
        }
        // Whether entering or leaving, the mode starts from no selection, so the adapter flag is
        // set and every mark cleared before redraw.
        if (typeListAdapter != null) {
            typeListAdapter.visible = state;
            cbChoiceAll.setChecked(false);
            btnNeverAll();
            typeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks registered in initListener arrive here, keyed by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_play_music:
                startActivity(new Intent(this, PlayMusicActivity.class));
                break;
            case R.id.ll_choice:
                // Toggles the select-all box and applies the matching bulk action, so the box and
                // the row marks stay in step.
                if (cbChoiceAll.isChecked()) {//true 到 false
                    cbChoiceAll.setChecked(false);
                    btnNeverAll();
                } else {//false 到 true
                    cbChoiceAll.setChecked(true);
                    btnSelectAll();
                }


                break;
            case R.id.tv_cancel:
                setViewState(false);
                break;
            case R.id.iv_play_pause:
                application.mToolsUtil.setPlayPause(this);
                break;
            case R.id.iv_play_next:
                application.mToolsUtil.setPlayNext(this);
                break;
            case R.id.ll_next_play:
                // Ignores rapid repeats and an empty selection before adding the selection in mode
                // 1, then leaves select mode.
                if (ClickUtil.isFastDoubleClick(this)) {
                    return;
                }
                Log.i(TAG, "application.editSongs.size()" + application.editSongs.size());
                if (application.editSongs.size() <= 0) {
                    Toast.makeText(this, R.string.no_songs_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                application.mToolsUtil.addSongsToPlayList(this, application.editSongs, 1);
                setViewState(false);
                break;
            case R.id.ll_add_manage:
                // Opens the song-sheet popup with no song, which OnItemClick treats as the
                // multi-select case.
                addSongSheetPopupWindow = new AddSongSheetPopupWindow(this, this, null);
                addSongSheetPopupWindow.setOnDismissListener(this);
                addSongSheetPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            //播放列表弹出
            case R.id.iv_play_list:
                if (application.mPlayListBottomDialogFragment == null) {
                    return;
                }
                // DialogFragment.show adds the fragment, and an already added fragment cannot be
                // added again, so it is first removed synchronously.
                if (application.mPlayListBottomDialogFragment.isAdded()) {
                    application.mPlayListBottomDialogFragment.getFragmentManager().beginTransaction().remove(application.mPlayListBottomDialogFragment).commitNowAllowingStateLoss();
                }
                application.mPlayListBottomDialogFragment.show(getSupportFragmentManager(), "PlayListBottomDialogFragment");
                break;
            case R.id.ll_add_playlist:
                if (ClickUtil.isFastDoubleClick(this)) {
                    return;
                }
                Log.i(TAG, "application.editSongs.size()" + application.editSongs.size());
                // Same guards as the play-next button; here the selection is added in mode 0.
                if (application.editSongs.size() <= 0) {
                    Toast.makeText(this, R.string.no_songs_selected, Toast.LENGTH_SHORT).show();
                    return;
                }
                application.mToolsUtil.addSongsToPlayList(this, application.editSongs, 0);
                setViewState(false);
                break;
            case R.id.iv_quick_position:
                // -1 means the adapter has no current row, so nothing scrolls.
                int position = typeListAdapter.getCurrPosition();
                Log.i(TAG, "position=" + position);
                if (position != -1) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        //将position位置置顶
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    } else {
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
                break;
        }
    }

    /**
     * Pending messages and the delayed hide task are removed so none touch views after
     * destruction, and the DAO is told to stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayStateThread();
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (songDaoImpl != null) {
            songDaoImpl.onStop();
        }
    }

    /**
     * Back first leaves select mode; only in normal mode does it close the screen.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed()");
        if (rlChoiceCount.getVisibility() == View.VISIBLE) {
            setViewState(false);
        } else {
            finish();
        }
    }

    /**
     * The exit animation is set right after super.finish so every way of closing uses the same
     * slide-out.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

}
