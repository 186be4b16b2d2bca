/*
 * Replaces a target view in its parent layout with an inflated song-sheet screen, loads that
 * sheet's songs on a worker thread and shows them in a RecyclerView that switches between one and
 * three columns. toReplaceView(View, int, String) sets the sheet name, builds and wires the views,
 * inserts the new layout at the target's index, resets to normal mode and starts the load. The
 * worker posts its result back to the main-thread handler, which fills songList and binds the
 * adapter. Per-song popup menus route through moreClick and menuClick to play, queue, add to a
 * sheet, delete or open the album. removeView and onDestroy undo the swap, stop the loader, clear
 * the handler and unregister from EventBus.
 */
package com.jf.utile;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.RecyclerView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.activity.SortsActivity;
import com.jf.sidemenu.UI.view.AddSongSheetPopupWindow;
import com.jf.sidemenu.UI.view.MorePopupWindow;
import com.jf.sidemenu.UI.view.SongInfoWindow;
import com.jf.sidemenu.adapters.SongSheetContentAdapter;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.models.MessageEvent;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as the listener for the adapter, view clicks, popup dismissal, the per-song
 * menu and the add-to-sheet popup, so all of their callbacks share the fields below.
 */
public class ReplaceSongSheetHelper implements SongSheetContentAdapter.Callback, View.OnClickListener,
        PopupWindow.OnDismissListener, MorePopupWindow.Callback, AddSongSheetPopupWindow.CallBack {
    private static final String TAG = "ReplaceSongSheetHelper";
    /**
     * Positions from the adapter, the menus and the play task all index into this list, so it must
     * stay in the adapter's order.
     */
    public ArrayList<Song> songList = new ArrayList<>();

    /**
     * 布局控件
     */
    RecyclerView musicRecyclerView;
    LinearLayout llChoice;
    AppTextView tvQuickSongs;
    ImageView ivMode;
    ImageView ivBack;
    ImageView ivHome;
    TextView tvCancel;
    TextView tvChoiceCount;
    TextView tvChoiceAll;
    RelativeLayout rlChoice;
    RelativeLayout rlOperation;
    CheckBox cbChoiceAll;
    TextView tvUnit;


    /**
     * 加载中状态控件
     */
    LinearLayout llRefreshing;
    TextView tvRefreshing;
    ProgressBar progressBar;

    private Context mContext;

    private View rootView;
    private View mTargetView;//被替换的控件
    /**
     * 依附的布局
     */
    private View mReplaceView = null;
    /**
     * RecyclerView 的适配器
     */
    private SongSheetContentAdapter songSheetContentAdapter;
    /**
     * RecyclerView 模式图标管理类
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * 请求歌单里面的歌曲线程
     */
    private Thread mSongThread = null;
    /**
     * Sent once a load has been appended to songList, so the handler can bind it to the list.
     */
    private static final int INIT_SONG_SHEET = 1;
    /**
     * Reused buffer: it is cleared and given exactly one song before each single-song enqueue.
     */
    private ArrayList<Song> addSongList = new ArrayList<>();
    /**
     * Holds either a storage key such as "song_sheet_favorite" or a shown sheet name; menuClick
     * may overwrite the localized "my love" label with the key.
     */
    private String songSheetName;//歌单的名字
    private SlidingApplication application;
    private MorePopupWindow morePopupWindow;
    private AddSongSheetPopupWindow addSongSheetPopupWindow;
    private Callback callback;

    /**
     * Bound to the looper of the thread that constructs the helper, so binding happens on the UI
     * thread when the helper is built there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_SONG_SHEET:
                    // Clearing the reference marks the load as finished, so the next initData can
                    // start a new thread.
                    if (mSongThread != null) {
                        stopSongThread();
                    }
                    // An empty result shows the panel with the type 0 "no song list" text instead
                    // of a blank list.
                    if (songList.size() > 0) {
                        setRefreshState(true, 0);
                    } else {
                        setRefreshState(false, 0);
                    }
                    songSheetContentAdapter.setData(songList);
                    // Setting the adapter again makes the RecyclerView rebind all rows with the
                    // new data.
                    musicRecyclerView.setAdapter(songSheetContentAdapter);
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Only stores its arguments; no views exist until toReplaceView is called.
     */
    public ReplaceSongSheetHelper(Context context, View rootView, Callback callback) {
        this.mContext = context;
        this.rootView = rootView;
        this.callback = callback;
        application = SlidingApplication.getInstance();
    }

    @Override
    public void moreClick(View v, int position) {
        Log.i(TAG, "moreClick");
        //显示下拉框
        morePopupWindow = new MorePopupWindow(mContext, this, position, 0);
        // position indexes songList; a stale position throws here before the popup is shown.
        morePopupWindow.setSongName(songList.get(position).getName());
        morePopupWindow.setOnDismissListener(this);
        morePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置模式图标
     */
    private void setReModeIcon(int position) {
        // A value of 3 means the list is in three-column grid mode, so the icon offers the switch
        // back to list mode.
        if (position == 3) {
            //设置图标为列表模式
            ivMode.setImageResource(R.drawable.line_icon_bg);
        } else {
            //设置图标为网格模式
            ivMode.setImageResource(R.drawable.grid_icon_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackListener();
                break;
            case R.id.iv_mode:
                musicRecyclerView.setAdapter(songSheetContentAdapter);
                // Toggles between one and three columns. For example, span 1 becomes 3, shows the
                // list icon and stores 3, which initView reads as the span count the next time
                // this screen opens.
                if (gridLayoutManager.getSpanCount() == 1) {
                    gridLayoutManager.setSpanCount(3);
                    setReModeIcon(3);
                    //写进SharePreference
                    SharePreferenceUtil.setPrefInt(mContext, "song_sheet_song_mode", 3);
                } else {
                    gridLayoutManager.setSpanCount(1);
                    setReModeIcon(1);
                    //写进SharePreference
                    SharePreferenceUtil.setPrefInt(mContext, "song_sheet_song_mode", 1);
                }
                break;
            case R.id.ll_choice:
                // The row toggles the check box to the opposite state and applies select-all or
                // clear-all to match.
                if (cbChoiceAll.isChecked()) {
                    cbChoiceAll.setChecked(false);
                    btnNeverAll();
                } else {
                    cbChoiceAll.setChecked(true);
                    btnSelectAll();
                }
                break;

            case R.id.tv_cancel:
                // Returning to normal mode also clears every selection through
                // setSheetContentChoice.
                setViewState(true);
                break;
            default:

                break;
        }
    }

    @Override
    public void onDismiss() {
        // Every popup here uses this dismiss listener; it only closes the more menu, and only if
        // it is still showing.
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        }
    }

    /**
     * 当前播放
     * 下一首播放
     * 添加到歌单
     * 删除
     * 查看专辑
     * 歌曲信息
     */
    @Override
    public void menuClick(View v, int position) {
        // Any exception, including an out-of-range position from songList.get, is caught and
        // ignored after the menu has been closed.
        try {
            if (morePopupWindow != null && morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
            }
            final Song song = songList.get(position);
            if (song == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl_current_play:
                    // The current-play and next-play cases differ only in the last argument passed
                    // to addSongsToPlayList.
                    addSongList.clear();
                    addSongList.add(song);
                    application.mToolsUtil.addSongsToPlayList(mContext, addSongList, 0);
                    break;
                case R.id.rl_next_play:
                    addSongList.clear();
                    addSongList.add(song);
                    application.mToolsUtil.addSongsToPlayList(mContext, addSongList, 1);
                    break;
                case R.id.rl_add_manage:
                    // The popup gets this helper as its callback, so the user's choice comes back
                    // through OnItemClick.
                    addSongSheetPopupWindow = new AddSongSheetPopupWindow(mContext, this, song);
                    addSongSheetPopupWindow.setOnDismissListener(this);
                    addSongSheetPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.rl_find_album:
                    if (song == null) {
                        Toast.makeText(mContext, R.string.unable_album_info, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Album lookup needs a local song, no data refresh in progress and a real
                    // album name; each failing check shows a toast and stops.
                    if (!song.isLocal()) {
                        Toast.makeText(mContext, R.string.unable_album_info, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (application.refresh) {
                        Toast.makeText(mContext, R.string.ref_data_album_info, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An empty album name and the literal "unknown" are both treated as having no
                    // album.
                    if (!TextUtils.isEmpty(song.getAlbum()) && !song.getAlbum().equals("unknown")) {
                        startAlbumActivity(song);
                    } else {
                        Toast.makeText(mContext, R.string.no_album_info, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case R.id.rl_music_info:
                    SongInfoWindow songInfoWindow = new SongInfoWindow(mContext);
                    songInfoWindow.setDetailInfo(song);
                    songInfoWindow.setOnDismissListener(this);
                    songInfoWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.rl_delete:
                    // Translates the localized favorites label to its storage key before deletion;
                    // the field keeps the key afterwards, so later name comparisons see the key.
                    if (songSheetName.equals(mContext.getResources().getString(R.string.my_love))) {
                        songSheetName = "song_sheet_favorite";
                    }
                    application.mToolsUtil.deleteSongFromSheet(mContext, song, songSheetName);
                    break;
                default:

                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 开启专辑界面
     */
    private void startAlbumActivity(Song song) {
        Intent intent = new Intent(mContext, SortsActivity.class);
        Bundle bundle = new Bundle();
        // Type 2 tells SortsActivity to show an album; the album name, cover URL and song path go
        // with it.
        bundle.putInt("extra_type_key", 2);        //类型：专辑
        bundle.putString("extra_type_value", song.getAlbum());     //专辑的名字
        bundle.putString("extra_type_url", song.getAlbumImage());
        bundle.putString("extra_type_song_path", song.getPath());

        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void OnItemClick(int position, Song data, ArrayList<SheetInfo> list) {
        // Index 0 of the popup list is the "create new sheet" entry; any other index names an
        // existing sheet at list.get(position).
        if (position == 0) {//新建歌单并添加
            application.mToolsUtil.createSongSheetAddSong(mContext, data, list);
        } else {
            application.mToolsUtil.addSongToSheet(mContext, data, list.get(position));
        }
    }

    public String getSongSheetName() {
        return songSheetName;
    }

    /**
     * 将指定位置的View替换成replaceView
     *
     * @param mTargetView  目标View
     * @param resourcesKey replaceView的资源ID
     */
    public void toReplaceView(View mTargetView, int resourcesKey, String sheetName) {
        // Must be set before initView, because setTextString reads songSheetName while the views
        // are built.
        this.songSheetName = sheetName;
        // Inflated without a parent; the target's layout params are copied onto it when it is
        // inserted.
        View replaceView = View.inflate(mContext, resourcesKey, null);
        initView(replaceView);
        toReplaceView(mTargetView, replaceView);
        // Called after insertion because setViewState does nothing while mReplaceView is still
        // null.
        setViewState(true);
        initData(sheetName);
    }

    /**
     * 初始化View
     */
    private void initView(View replaceView) {
        /**
         * musicRecyclerView
         */
        int songMode = SharePreferenceUtil.getPrefInt(mContext, "song_sheet_song_mode", 1);
        gridLayoutManager = new GridLayoutManager(mContext, songMode);
        //设置适配器
        songSheetContentAdapter = new SongSheetContentAdapter(mContext, gridLayoutManager, this);
        //是否增加尾部
        songSheetContentAdapter.setFooterView(mContext, R.layout.footer_item);
        //找到RecyclerView

        musicRecyclerView = replaceView.findViewById(R.id.rv_songs_manage);
        //--设置RecyclerView布局管理器
        musicRecyclerView.setLayoutManager(gridLayoutManager);
        //--设置adapter
        musicRecyclerView.setAdapter(songSheetContentAdapter);


        llChoice = (LinearLayout) replaceView.findViewById(R.id.ll_choice);
        tvQuickSongs = (AppTextView) replaceView.findViewById(R.id.tv_quick_songs);
        ivMode = (ImageView) replaceView.findViewById(R.id.iv_mode);
        ivBack = (ImageView) replaceView.findViewById(R.id.iv_back);
        ivHome = (ImageView) replaceView.findViewById(R.id.iv_home);
        tvCancel = (TextView) replaceView.findViewById(R.id.tv_cancel);
        tvChoiceCount = (TextView) replaceView.findViewById(R.id.tv_choice_count);
        tvChoiceAll = (TextView) replaceView.findViewById(R.id.tv_choice_all);
        rlChoice = (RelativeLayout) replaceView.findViewById(R.id.rl_choice);
        rlOperation = (RelativeLayout) replaceView.findViewById(R.id.rl_operation);
        cbChoiceAll = (CheckBox) replaceView.findViewById(R.id.cb_choice_all);
        tvUnit = (TextView) replaceView.findViewById(R.id.tv_unit);
        ivHome = (ImageView) replaceView.findViewById(R.id.iv_home);
        // The home button is not used on this screen, so it is hidden but still takes up its
        // space.
        ivHome.setVisibility(View.INVISIBLE);


        llRefreshing = (LinearLayout) replaceView.findViewById(R.id.ll_refreshing);
        tvRefreshing = (TextView) replaceView.findViewById(R.id.tv_refreshing);
        progressBar = (ProgressBar) replaceView.findViewById(R.id.progressbar);


        llChoice.setOnClickListener(this);
        ivMode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        setTextString();

        songSheetContentAdapter.setRecyclerItemClickListener((viewCount) -> {
                    // Positions at or past the end of songList, such as a footer row, are ignored.
                    if (viewCount >= songList.size()) {
                        return;
                    }

                    Song song = songList.get(viewCount);
                    // 播放歌曲
                    /**现在开始播放*/
                    //判断是否为samba文件
                    new PlaySmbSongInfoTask(song, viewCount).execute();
                }
        );


        //设置长按事件的实现
        songSheetContentAdapter.setRecyclerItemLongClickListener((viewCount) -> {
                    // Selection mode can only be entered from normal mode, that is, while the
                    // operation bar is visible; the listener consumes the long press in both
                    // cases.
                    if (musicRecyclerView != null && rlOperation.getVisibility() == View.VISIBLE) {
                        // 显示删除图标
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.shage_x);
                        animation.reset();
                        animation.setFillAfter(true);
                        musicRecyclerView.startAnimation(animation);//执行动画
                        setViewState(false);
                    }

                    return true;
                }
        );


        songSheetContentAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The listener's int is the number of checked songs, not a row index; it equals
                // songList.size() only when every song is checked.
                tvChoiceCount.setText("" + position);
                if (position == songList.size()) {
                    tvChoiceAll.setText(R.string.cancel_choice);
                    cbChoiceAll.setChecked(true);
                } else {
                    tvChoiceAll.setText(R.string.choice_all);
                    cbChoiceAll.setChecked(false);
                }
            }
        });
    }

    /**
     * 控制UI显示状态
     *
     * @param normal true:正常状态，false：选择状态
     */
    public void setViewState(boolean normal) {
        Log.i(TAG, "setViewState = " + normal);
        // Before a replacement layout exists there are no views to update.
        if (mReplaceView == null) {
            return;
        }
        if (rlOperation == null) {
            return;
        }
        if (normal) {
            rlOperation.setVisibility(View.VISIBLE);
            rlChoice.setVisibility(View.GONE);
            cbChoiceAll.setChecked(false);
            // Other subscribers are told the new mode: MessageEvent(0) for normal mode and
            // MessageEvent(2) for selection mode.
            EventBus.getDefault().post(new MessageEvent(0));
        } else {
            rlOperation.setVisibility(View.GONE);
            rlChoice.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MessageEvent(2));
        }
        setSheetContentChoice(normal);
    }

    /**
     * 设置歌单名内容项选择状态
     *
     * @param normal true：正常状态，false：选择状态
     */
    private void setSheetContentChoice(boolean normal) {
        if (songSheetContentAdapter != null) {
            // The adapter's visible flag turns the per-row check boxes on in selection mode;
            // leaving that mode clears every selection.
            songSheetContentAdapter.visible = !normal;
            if (normal) {
                btnNeverAll();
            }
            songSheetContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置局部加载中界面状态
     */
    private void setRefreshState(boolean visible, int type) {
        // Null until initView has run, so early calls only log.
        if (llRefreshing == null) {
            Log.i(TAG, "llRefreshing == null");
            return;
        }
        Log.i(TAG, "setRefreshState = " + visible);
        // visible = true means the list is ready and the panel hides. Otherwise type 0 shows the
        // empty text, 1 the not-connected text and 2 the spinner with loading text.
        if (visible) {
            llRefreshing.setVisibility(View.GONE);
        } else {
            llRefreshing.setVisibility(View.VISIBLE);
            if (type == 0) {
                progressBar.setVisibility(View.GONE);
                tvRefreshing.setText(R.string.not_get_song_list);
            } else if (type == 1) {
                progressBar.setVisibility(View.GONE);
                tvRefreshing.setText(R.string.unconnect_not_song_list);
            } else if (type == 2) {
                progressBar.setVisibility(View.VISIBLE);
                tvRefreshing.setText(R.string.load_the_song_list);
            }
        }
    }

    /**
     * 将指定位置的View替换成replaceView
     *
     * @param mTargetView  目标View
     * @param replaceView 依附的布局
     */
    public void toReplaceView(View mTargetView, View replaceView) {
        // Undoes any earlier replacement first; that path runs onDestroy, and the EventBus
        // registration further down restores it.
        removeView();
        this.mTargetView = mTargetView;
        if (this.mTargetView == null) {
            return;
        }
        // Without a parent ViewGroup there is no slot to swap into, so nothing is inserted.
        if (!(this.mTargetView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) this.mTargetView.getParent();
        //先获取mTargetView的位置，也就是位于ViewGroup的位置
        int i = group.indexOfChild(this.mTargetView);
        //如果已经设置过mReplaceView，先删除
        if (this.mReplaceView != null) {
            group.removeView(mReplaceView);
        }
        this.mReplaceView = replaceView;
        // Copying the target's layout params lets the replacement fill the same slot under the
        // same parent rules.
        this.mReplaceView.setLayoutParams(this.mTargetView.getLayoutParams());
        //在相应位置设置mReplaceView
        group.addView(this.mReplaceView, i);
        // Registration lets onEventMainThread receive sheet-update and language events while the
        // replacement is shown.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //将mTargetView隐藏
        if (group instanceof RelativeLayout) {
            this.mTargetView.setVisibility(View.INVISIBLE);
        } else {
            this.mTargetView.setVisibility(View.GONE);
        }
    }

    /**
     * 查找指定歌单的歌曲，有播放记录，我喜欢，线程启动
     */
    private void initData(String sheetName) {
        Log.i(TAG, "sheetName = " + sheetName);
        // With the client closed, the panel shows the not-connected text and songList is left
        // unchanged.
        if (!application.clientOpen) {
            setRefreshState(false, 1);
            return;
        }
        setRefreshState(false, 2);
        songList.clear();
        // Dropping the older loader here means its late result fails the identity check below and
        // is discarded.
        if (mSongThread != null) {
            stopSongThread();
        }
        // Always null at this point, because stopSongThread has just cleared it.
        if (mSongThread == null) {
            mSongThread = new Thread(() -> {
                // Loads the songs on the worker thread; songList is filled and published on the
                // main thread, unless a newer load has started meanwhile.
                ArrayList<Song> songs = new ArrayList<>(application.mToolsUtil.getSongListInSheet(mContext, sheetName));
                final Thread self = Thread.currentThread();
                handler.post(() -> {
                    // Only the newest loader may publish. For example, if load A is still running
                    // when load B starts, mSongThread is B, so A's result is dropped while B's is
                    // appended.
                    if (self != mSongThread) {
                        return;
                    }
                    songList.addAll(songs);
                    // Sent through the handler so INIT_SONG_SHEET clears the thread reference and
                    // binds the list.
                    handler.sendEmptyMessage(INIT_SONG_SHEET);
                });
            });
            mSongThread.start();
        }
    }

    /**
     * 停止请求歌单歌曲的线程
     */
    public void stopSongThread() {
        if (mSongThread != null) {
            // Interrupting only sets a flag; whether the load stops depends on the called code,
            // and the identity check in initData discards late results either way.
            mSongThread.interrupt();
            mSongThread = null;
        }
    }

    public void btnSelectAll() {
        // The count shown is the full size of songList.
        songSheetContentAdapter.selectAll();
        tvChoiceCount.setText("" + songList.size());
        tvChoiceAll.setText(R.string.cancel_choice);
    }

    /**
     * 不选择所有
     */
    public void btnNeverAll() {
        songSheetContentAdapter.neverAll();
        tvChoiceCount.setText("0");
        tvChoiceAll.setText(R.string.choice_all);
    }

    /**
     * 移除布局
     */
    public final void removeView() {
        // Works only while a replacement exists and the target still sits in a ViewGroup;
        // otherwise nothing is torn down.
        if (mReplaceView != null && mTargetView != null) {
            if (mTargetView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTargetView.getParent()).removeView(mReplaceView);
                // Cleared before setViewState runs, so that call returns early instead of updating
                // views that have just been removed.
                mReplaceView = null;
                //将mTargetView显示
                mTargetView.setVisibility(View.VISIBLE);
                setViewState(true);
                // Stops the loader, clears queued messages and unregisters the helper from
                // EventBus.
                onDestroy();
            }
        }
    }

    /**
     * 处理生命周期
     */
    public void onDestroy() {
        stopSongThread();
        if (handler != null) {
            // Removes queued INIT_SONG_SHEET messages and posted results, so nothing binds after
            // teardown.
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Cancels image loads Glide still holds for the list view.
        GlideApp.with(mContext).clear(musicRecyclerView);
    }

    public boolean onBackListener() {
        // Back first leaves selection mode, then removes the replacement layout; false lets the
        // caller handle back itself.
        if (rlChoice.getVisibility() == View.VISIBLE) {
            setViewState(true);
            return true;
        } else if (mReplaceView != null) {
            removeView();
            return true;
        }
        return false;
    }

    /**
     * 修改文本值
     */
    private void setTextString() {
        // Reapplies the current select-all label from resources, so a language change shows the
        // right translation.
        if (tvChoiceAll.getText().equals(mContext.getResources().getString(R.string.choice_all))) {
            tvChoiceAll.setText(R.string.choice_all);
        } else {
            tvChoiceAll.setText(R.string.cancel_choice);
        }


        tvUnit.setText(R.string.unit_piece);
        String sheetName = "";

        // The two storage keys map to localized labels. For example, "song_sheet_history" shows as
        // the playlist-management label, "/", then the history label, while any other name is
        // shown as it is.
        if (songSheetName.equals("song_sheet_favorite")) {//我喜欢
            sheetName = mContext.getResources().getString(R.string.playlist_management) + "/" +
                    mContext.getResources().getString(R.string.my_love);
        } else if (songSheetName.equals("song_sheet_history")) {//播放历史
            sheetName = mContext.getResources().getString(R.string.playlist_management) + "/" +
                    mContext.getResources().getString(R.string.history_record);
        } else {
            sheetName = mContext.getResources().getString(R.string.playlist_management) + "/" + songSheetName;
        }
        tvQuickSongs.setText(sheetName);
    }

    public final View getView() {
        return mReplaceView;
    }

    public interface Callback {
        void oneBoxClick(int position, ArrayList<Song> songList);
    }

    /**
     * 获取samba文件的信息---异步
     */
    class PlaySmbSongInfoTask extends AsyncTask<String, Integer, ArrayList<Song>> {
        /**
         * The tapped song and its index in songList.
         */
        Song song;
        int position;

        public PlaySmbSongInfoTask(Song song, int position) {
            this.song = song;
            this.position = position;
        }

        @Override
        protected ArrayList<Song> doInBackground(String... arg0) {
            String path = song.getPath();
            Log.i(TAG, "path=" + path);

            if (path.startsWith("smb://") && song.getMusicType() == 0) {//samba文件
                Song song1 = MusicUtil2.getSingleton(mContext).sambafile2Song(path);
                if (song1 == null) {
                    return null;
                } else {
                    song1.setSamba(true);
                    song1.setLocal(false);
                    song1.setMusicType(0);
                    // The resolved entry keeps the original's cover, path, format, name and parent
                    // path.
                    song1.setAlbumImage(song.getAlbumImage());
                    song1.setPath(path);
                    song1.setFormat(song.getFormat());
                    song1.setName(song.getName());
                    song1.setParentPath(song.getParentPath());
                    // Written back at the same index, so the list handed to playback holds the
                    // resolved entry.
                    songList.set(position, song1);
                }
            }

            //播放
            application.mToolsUtil.addSongListWithPlay(mContext, songList, position, 1, 0, "");
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Song> result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 处理歌单歌曲更新和语言更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll messageToAll) {
        // Events with an empty message are ignored.
        String msg = messageToAll.getMessage();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        CmdParam cmdParam = messageToAll.getCmdParam();
        switch (msg) {
            case "song_list_type_sheet_song":
                if (TextUtils.isEmpty(cmdParam.param_str)) {
                    Log.i(TAG, "cmd.param_str is null");
                    return;
                }
                Log.i(TAG, "cmd.param_str = " + cmdParam.param_str + " songSheetName =" + songSheetName);
                // Reloads when the updated sheet key matches the name this screen was opened with.
                if (songSheetName.equals(cmdParam.param_str)) {
                    initData(cmdParam.param_str);
                    return;
                }
                // When the screen shows the localized "my love" label, an update for the favorites
                // key also reloads it.
                if (songSheetName.equals(mContext.getResources().getString(R.string.my_love))) {
                    if ("song_sheet_favorite".equals(cmdParam.param_str)) {
                        initData(cmdParam.param_str);
                        return;
                    }
                }
                break;
            case "update_owner_languger":
                // A language change only reapplies the text labels; the list itself is not
                // reloaded.
                setTextString();
                break;
        }
    }
}
