/*
 * Shows the song library as a grid or a one-column list, with a letter sidebar, pull-to-refresh,
 * paged loading and a multi-select mode. A refresh clears songList, resets page to 0 and asks the
 * presenter for that page. Load-more raises page and asks for the next one. The presenter answers
 * through loadSongCompleted, which appends the songs and hands the same list to the adapter.
 * setViewState switches between the normal operation bar and the choice bar, posting MessageEvent
 * 0 or 1 on EventBus. Incoming MessageToAll events drive the status panel according to
 * application.refresh and the connection state.
 */
package com.jf.sidemenu.UI.fragments.inner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.activity.SortsActivity;
import com.jf.sidemenu.UI.view.AddSongSheetPopupWindow;
import com.jf.sidemenu.UI.view.MorePopupWindow;
import com.jf.sidemenu.UI.view.SongInfoWindow;
import com.jf.sidemenu.adapters.SongsAdapter;
import com.jf.sidemenu.context.BaseFragment;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.interfaces.iSongFragment;
import com.jf.sidemenu.interfaces.iSongMusicScanPresenter;
import com.jf.sidemenu.models.MessageEvent;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.presenter.SongMusicScanPresenter;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.azlist.AZWaveSideBarView;
import com.jf.utile.SharePreferenceUtil;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click listener, adapter callback (cover menu and more clicks), dismiss
 * listener for every popup it opens, and receiver of the add-to-sheet popup's item choice.
 */
public class TabSongFragment extends BaseFragment implements iSongFragment, View.OnClickListener, SongsAdapter.Callback, MorePopupWindow.Callback, PopupWindow.OnDismissListener, AddSongSheetPopupWindow.CallBack {

    private static final String TAG = "TabSongFragment";

    @BindView(R.id.rv_songs)
    RecyclerView songsRecyclerView;
    @BindView(R.id.bar_list)
    AZWaveSideBarView mBarList;
    @BindView(R.id.tv_quick_songs)
    AppTextView tvQuickSongs;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.ll_choice)
    LinearLayout llChoice;
    @BindView(R.id.tv_choice_all)
    TextView tvChoiceAll;
    @BindView(R.id.cb_choice_all)
    CheckBox cbChoiceAll;
    @BindView(R.id.tv_choice_count)
    TextView tvChoiceCount;
    @BindView(R.id.rl_choice)
    RelativeLayout rlChoice;
    @BindView(R.id.iv_quick_position)
    ImageView ivQuickPosition;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_cancel)
    AppTextView tvCancel;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.swipe_refresh_layout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Its span count is the display mode: 3 for the grid, 1 for the list. The adapter is built
     * with this same manager, and the mode button and the preference both read and write it.
     */
    private GridLayoutManager gridLayoutManager;
    private SongsAdapter mSongsAdapter;
    /**
     * Accumulates every loaded page and is cleared only in initAllData. The adapter receives this
     * same list, so the positions the adapter reports index straight into it.
     */
    public ArrayList<Song> songList = new ArrayList<Song>();
    private MorePopupWindow morePopupWindow;
    private AddSongSheetPopupWindow addSongSheetPopupWindow;
    /**
     * Scratch list reused by the play-now and play-next menu actions; it is cleared before each
     * use so it holds exactly the one chosen song.
     */
    private ArrayList<Song> addSongList = new ArrayList<Song>();
    /**
     * Created in initView only while null, so the same presenter is reused if the view is built
     * again.
     */
    private iSongMusicScanPresenter songMusicScanPresenter;

    @BindView(R.id.ll_refreshing)
    public LinearLayout llRefreshing;

    @BindView(R.id.tv_refreshing)
    public TextView tvRefreshing;

    @BindView(R.id.tv_refresh_data)
    public TextView tvRefreshData;

    /**
     * lazyLoad sets both flags to false.
     */
    public boolean isFirstInit = true;
    public boolean needUpdate = false;

    @Override
    protected int setContentView() {
        Log.i(TAG, "setContentView()");
        return R.layout.tab_song_fragment;
    }

    /**
     * When the fragment becomes hidden, pending Glide image loads tied to the list are cleared.
     * The getActivity() check matters because the hint can arrive while the fragment is not
     * attached, and Glide then has no activity to use.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "isVisibleToUser = " + isVisibleToUser);
        if (!isVisibleToUser) {
            // 不可见时取消glide加载
            if (getActivity() != null) {
                GlideApp.with(getActivity()).clear(songsRecyclerView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Creates the presenter, restores the saved display mode and builds the adapter with its
     * footer row. It ends by putting the screen in normal mode. initListener attaches its
     * listeners to the adapter made here.
     */
    @Override
    protected void initView() {
        Log.i(TAG, "initView()");
        if (songMusicScanPresenter == null) {
            songMusicScanPresenter = new SongMusicScanPresenter(getActivity(), this);
        }
        ivHome.setVisibility(View.GONE);

        // "song_mode" stores the span count; 3 (the grid) is used when nothing has been saved yet.
        int PlayMode = SharePreferenceUtil.getPrefInt(getActivity(), "song_mode", 3);
        gridLayoutManager = new GridLayoutManager(getActivity(), PlayMode);
        setReModeIcon(PlayMode);
        tvUnit.setText(getContext().getResources().getString(R.string.unit_piece));
        tvQuickSongs.setText(R.string.all_songs);

        mSongsAdapter = new SongsAdapter(getActivity(), gridLayoutManager, this);
        mSongsAdapter.setFooterView(getActivity(), R.layout.footer_item);
        songsRecyclerView.setLayoutManager(gridLayoutManager);
        songsRecyclerView.setAdapter(mSongsAdapter);
        // Normal mode also unchecks the select-all box, clears any selection and posts
        // MessageEvent(0).
        setViewState(true);
    }

    /**
     * Span 3 shows the line icon; any other value shows the grid icon.
     */
    private void setReModeIcon(int item) {
        if (item == 3) {
            ivMode.setImageResource(R.drawable.line_icon_bg);
        } else {
            ivMode.setImageResource(R.drawable.grid_icon_bg);
        }
    }

    @Override
    protected void initListener() {
        Log.i(TAG, "initListener()");
        ivMode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        cbChoiceAll.setChecked(false);
        llChoice.setOnClickListener(this);
        tvRefreshData.setOnClickListener(this);
        ivQuickPosition.setOnClickListener(this);

        // Shows the letter sidebar and the quick-position button while the list moves, and hides
        // them 2 seconds after it stops.
        songsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        // Dragging or settling removes this pending hide, so a new scroll inside
                        // the 2 seconds keeps both views shown.
                        mHandler.postDelayed(mLetterThread, 2000);

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mHandler.removeCallbacks(mLetterThread);
                        mBarList.setVisibility(View.VISIBLE);
                        ivQuickPosition.setVisibility(View.VISIBLE);
                        break;
                }
            }

        });

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        // 获取刷新数据
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull always restarts from page 0 and discards the songs already loaded.
                initAllData();
            }
        });

        // 加载更多数据列表
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request, so the first load-more after a refresh asks
                // for page 1, the next one for page 2, and so on.
                page++;
                songMusicScanPresenter.loadDbSongs(page);
            }
        });
        refreshLayout.setEnableOverScrollDrag(true);
        // Touches on the list are ignored while a refresh is running.
        refreshLayout.setDisableContentWhenRefresh(true);

        // 歌曲封面点击 事件
        mSongsAdapter.setRecyclerItemClickListener(position -> {
            // Positions at or past songList.size(), such as the footer row, have no song and are
            // ignored.
            if (position >= songList.size()) {
                return;
            }
            // Playback is queued off the main thread. A negative result from addSongListWithPlay
            // means it failed, and a toast reports that.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (application.mToolsUtil.addSongListWithPlay(getActivity(), null, position,
                            2, 0, "") < 0) {
                        application.mToolsUtil.showToast(getActivity(),
                                getActivity().getResources().getString(R.string.play_fail));
                    }
                }
            }).start();
        });

        // 封面长摁 事件
        mSongsAdapter.setRecyclerItemLongClickListener(position -> {
            // As with taps, long presses on positions past the last song are swallowed but still
            // reported as handled.
            if (position >= songList.size()) {
                return true;
            }
            // A long press enters choice mode only from normal mode, that is, while the operation
            // bar is visible. The list shakes first.
            if (songsRecyclerView != null && rlOperation.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shage_x);
                animation.reset();
                // Fill-after keeps the list at the animation's final transform instead of snapping
                // back.
                animation.setFillAfter(true);
                songsRecyclerView.startAnimation(animation);
                setViewState(false);
            }
            return true;
        });

        // 点击选择框 事件
        mSongsAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onClick(View view, int chooseCount) {
                tvChoiceCount.setText(chooseCount + "");
                // When the chosen count equals the number of loaded songs, the label switches to
                // cancel and the select-all box is checked; any other count restores the
                // select-all label.
                if (chooseCount == songList.size()) {
                    tvChoiceAll.setText(R.string.cancel_choice);
                    cbChoiceAll.setChecked(true);
                }
                else {
                    tvChoiceAll.setText(R.string.choice_all);
                    cbChoiceAll.setChecked(false);
                }
            }
        });

        // 滚动状态通知适配器
        songsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mSongsAdapter.setScrolling(false);
                    mSongsAdapter.notifyDataSetChanged();
                } else {
                    mSongsAdapter.setScrolling(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mBarList.setOnLetterChangeListener(letter -> {
            // The adapter returns the first position whose sort letter matches, or -1 when no song
            // has that letter.
            int position = mSongsAdapter.getSortLettersFirstPosition(letter);
            if (position != -1) {
                // GridLayoutManager is a LinearLayoutManager, so this branch is the one taken with
                // the manager set in initView. The offset 0 puts the matched row at the top
                // instead of just bringing it on screen.
                if (songsRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager)songsRecyclerView.getLayoutManager()).
                            scrollToPositionWithOffset(position, 0);
                } else {
                    songsRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });

    }

    /**
     * When application.refresh is set, no automatic refresh starts. Otherwise autoRefresh fires
     * onRefresh, which calls initAllData.
     */
    @Override
    public void lazyLoad() {
        isFirstInit = false;
        needUpdate = false;
        if(application.refresh){
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Zero-based page index passed to the presenter; initAllData resets it and load-more raises
     * it.
     */
    int page = 0;

    /**
     * Clearing songList before requesting page 0 keeps a refresh from appending duplicates to the
     * songs already shown.
     */
    private void initAllData() {
        setRefreshState(true);
        Log.i(TAG, "load db music ...");
        songList.clear();
        page = 0;
        songMusicScanPresenter.loadDbSongs(page);
    }

    private Handler mHandler = new Handler();

    /**
     * The sidebar stays visible while a finger is on it (isFinger); the quick-position button is
     * hidden either way.
     */
    private Runnable mLetterThread = new Runnable() {
        @Override
        public void run() {
            if (!mBarList.isFinger) {
                mBarList.setVisibility(View.GONE);
            }
            ivQuickPosition.setVisibility(View.GONE);
        }
    };

    /**
     * 更新刷新提示状态
     * @param isRefreshing UI标记
     */
    public void setRefreshState(boolean isRefreshing) {
        Log.i(TAG, "setRefreshState = " + isRefreshing);
        // Event handlers can call this after the views are unbound, so it returns early when the
        // panel is gone.
        if (llRefreshing == null) {
            Log.i(TAG, "llRefreshing == null");
            return;
        }
        if (isRefreshing) {
            if(application.refresh) {
                tvRefreshing.setText(R.string.no_song_list_tip);
                tvRefreshData.setVisibility(View.VISIBLE);
                llRefreshing.setVisibility(View.VISIBLE);
            } else {
                llRefreshing.setVisibility(View.GONE);
            }
        }
        else {
            llRefreshing.setVisibility(View.VISIBLE);
            if(application.refresh) {
                tvRefreshing.setText(R.string.no_song_list_tip);
                tvRefreshData.setVisibility(View.VISIBLE);
            } else {
                tvRefreshing.setText(R.string.unconnect_not_song_list);
                tvRefreshData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isManage true means normal mode: the operation bar is shown and the choice bar hidden. false
     * means choice mode. The early return covers calls made before the views are bound.
     */
    public void setViewState(boolean isManage) {
        if (rlOperation == null) {
            return;
        }
        if (isManage) {
            rlOperation.setVisibility(View.VISIBLE);
            rlChoice.setVisibility(View.GONE);
            cbChoiceAll.setChecked(false);
            EventBus.getDefault().post(new MessageEvent(0));
        }
        else {
            rlOperation.setVisibility(View.GONE);
            rlChoice.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MessageEvent(1));
        }
        if (mSongsAdapter != null) {
            // The adapter's visible flag is true only in choice mode.
            mSongsAdapter.visible = !isManage;
            if (isManage) {
                // Leaving choice mode clears every selection and resets the counter before the
                // redraw below.
                btnNeverAll();
            }
            mSongsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全选操作
     */
    public void btnSelectAll() {
        mSongsAdapter.selectAll();
        // The counter is set to the number of loaded songs, which matches the count the checkbox
        // listener compares against.
        tvChoiceCount.setText(songList.size() + "");
        tvChoiceAll.setText(R.string.cancel_choice);
    }

    /**
     * 全不选操作
     */
    public void btnNeverAll() {
        mSongsAdapter.neverAll();
        tvChoiceCount.setText(0 + "");
        tvChoiceAll.setText(R.string.choice_all);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mode:
                songsRecyclerView.setAdapter(mSongsAdapter);
                // Toggles the display mode: span 1 becomes 3, and any other span becomes 1. The
                // new value is saved, so initView restores it next time.
                int mode = gridLayoutManager.getSpanCount();
                if (mode == 1) {
                    gridLayoutManager.setSpanCount(3);
                    setReModeIcon(3);
                    SharePreferenceUtil.setPrefInt(getActivity(), "song_mode", 3);
                } else {
                    gridLayoutManager.setSpanCount(1);
                    setReModeIcon(1);
                    SharePreferenceUtil.setPrefInt(getActivity(), "song_mode", 1);
                }
                break;
            case R.id.ll_choice:
                // The whole select-all row toggles the checkbox and applies the matching select or
                // clear.
                if (cbChoiceAll.isChecked()) {
                    cbChoiceAll.setChecked(false);
                    btnNeverAll();
                } else {
                    cbChoiceAll.setChecked(true);
                    btnSelectAll();
                }
                break;
            case R.id.iv_back:
                onBackListener();// 返回箭头
                break;
            case R.id.tv_refresh_data:
                // Asks the connected device service to send its music again; nothing happens when
                // that service is absent.
                if (application.mIngenicDlnaService != null) {
                    application.mIngenicDlnaService.getMusicFromDevice();
                }
                break;
            case R.id.iv_quick_position:
                // The adapter reports -1 when it has no current position, and the list then stays
                // where it is.
                int position = mSongsAdapter.getCurrPosition();
                Log.i(TAG, "position=" + position);
                if (position != -1) {
                    if (songsRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager)songsRecyclerView.getLayoutManager()).
                                scrollToPositionWithOffset(position, 0);
                    } else {
                        songsRecyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
                break;
            case R.id.tv_cancel:
                setViewState(true);
                break;
        }
    }

    /**
     * 返回逻辑 事件
     */
    public boolean onBackListener() {
        if (rlChoice.getVisibility() == View.VISIBLE) {
            setViewState(true);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView() ");
        // The presenter is told first. Then the cached root view is removed from its parent and
        // the reference dropped.
        if(songMusicScanPresenter != null) {
            songMusicScanPresenter.onDestroyView();
        }
        if (this.view.getParent() != null) ((ViewGroup)this.view.getParent()).removeView(this.view);
        this.view = null;
    }

    @Override
    public void menuClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rl_current_play:// 现在播放
                addSongList.clear();
                addSongList.add(songList.get(position));
                application.mToolsUtil.addSongsToPlayList(getActivity(), addSongList,0);
                break;
            case R.id.rl_next_play:// 下一首播放
                addSongList.clear();
                addSongList.add(songList.get(position));
                application.mToolsUtil.addSongsToPlayList(getActivity(), addSongList,1);
                break;
            case R.id.rl_add_manage:// 添加歌单
                Song song = songList.get(position);
                // A null entry opens no popup.
                if (song == null) {
                    return;
                }
                addSongSheetPopupWindow = new AddSongSheetPopupWindow(getActivity(), this, song);
                addSongSheetPopupWindow.setOnDismissListener(this);
                addSongSheetPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_find_album:// 查找专辑
                // An album that is empty or the literal "unknown" gets a toast instead of the
                // album screen.
                if (TextUtils.isEmpty(songList.get(position).getAlbum())
                        || songList.get(position).getAlbum().equals("unknown")) {
                    Toast.makeText(getActivity(), R.string.no_album_info, Toast.LENGTH_SHORT).show();
                }
                else {
                    startAlbumActivity(songList.get(position));
                }
                break;
            case R.id.rl_music_info:// 详细信息
                SongInfoWindow songInfoWindow = new SongInfoWindow(getActivity());
                songInfoWindow.setDetailInfo(songList.get(position));
                songInfoWindow.setOnDismissListener(this);
                songInfoWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Opens SortsActivity with type 2, passing the album name, album image and the song's file
     * path as extras.
     */
    private void startAlbumActivity(Song song) {
        Intent contentIntent = new Intent(getActivity(), SortsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type_key", 2);
        Log.i(TAG, "song.getAlbum()=" + song.getAlbum());
        bundle.putString("extra_type_value", song.getAlbum());
        bundle.putString("extra_type_url", song.getAlbumImage());
        bundle.putString("extra_type_song_path", song.getPath());
        contentIntent.putExtras(bundle);
        startActivity(contentIntent);
    }

    /**
     * Every popup opened here reports its dismissal to this method; it clears only the more-popup
     * reference.
     */
    @Override
    public void onDismiss() {
        morePopupWindow = null;
    }

    @Override
    public void OnItemClick(int itemPosition, Song song, ArrayList<SheetInfo> sheetInfos) {
        Log.i(TAG, "OnItemClick  itemPosition= " + itemPosition);
        if (itemPosition == 0) {// 新建播放列表
            application.mToolsUtil.createSongSheetAddSong(getActivity(), song, sheetInfos);
        }
        else {
            application.mToolsUtil.addSongToSheet(getActivity(), song, sheetInfos.get(itemPosition));
        }
    }

    @Override
    public void moreClick(View view, int position) {
        // The popup keeps this position, so its callback into menuClick acts on the same song.
        morePopupWindow = new MorePopupWindow(getActivity(), this, position, 2);
        morePopupWindow.setSongName(songList.get(position).getName());
        morePopupWindow.setOnDismissListener(this);
        morePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void loadSongCompleted(List<Song> songs) {
        Log.i(TAG, "songs.size() = " + songs.size());
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        songList.addAll(songs);
        mSongsAdapter.setData(songList);
        if (songList.size() == 0) {
            llRefreshing.setVisibility(View.VISIBLE);
            tvRefreshing.setText(R.string.not_get_song_list);
            tvRefreshData.setVisibility(View.GONE);
        }
        else {
            llRefreshing.setVisibility(View.GONE);
        }
        mSongsAdapter.notifyDataSetChanged();
    }

    /**
     * 切换显示的语言
     */
    private void setTextString() {
        if(tvChoiceAll.getText().equals(getResources().getString(R.string.choice_all))) {
            tvChoiceAll.setText(R.string.choice_all);
        }
        else {
            tvChoiceAll.setText(R.string.cancel_choice);
        }
        tvUnit.setText(R.string.unit_piece);
        tvQuickSongs.setText(R.string.all_songs);
    }

    @Override
    public void onEventMainThread(MessageToAll event) {
        super.onEventMainThread(event);
        String message = event.getMessage();
        if(TextUtils.isEmpty(message)) {
            return;
        }

        switch (message) {
            case "update_owner_languger":
                setTextString();
                // Re-applies the current language to the whole fragment view, after setTextString
                // has set the labels it handles itself.
                ViewUtil.updateViewLanguage(view);
                break;
            case "update_device_no_connect":
                Log.i(TAG, "UPDATE_DEVICE_NO_CONNECT");
                refreshLayout.finishRefresh();
                setRefreshState(false);
                break;
            case "msg_update_device":
                // conn -1 stops the refresh animation and shows the failure state, and conn 1
                // shows the refreshing state; any other value changes nothing.
                int conn = event.getConn();
                if(conn == -1) {
                    Log.i(TAG, "MSG_UPDATE_DEVICE  conn == -1");
                    refreshLayout.finishRefresh();
                    setRefreshState(false);
                }
                else if(conn == 1) {
                    setRefreshState(true);
                }
                break;
            case "load_song_start":
                setRefreshState(true);
                break;
            case "load_song_finish_fail":
                setRefreshState(false);
                break;
            case "msg_update_song_change":
                // Song data held by the adapter has changed, so every row is redrawn without
                // reloading the list.
                mSongsAdapter.notifyDataSetChanged();
                break;
        }
    }
}
