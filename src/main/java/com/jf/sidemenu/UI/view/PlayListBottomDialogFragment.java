/*
 * Bottom sheet listing the current play list, fetched from application.msgProtocol in pages of 100
 * songs on background threads and shown through RvAdapter. initData builds the list and either
 * starts the first fetch or only shows the loading panel. Scrolling to the last item fetches the
 * next page. Each fetch ends by sending INIT_RESOURCE to the main-thread handler, which updates
 * the status panel and then queries the player state to mark the playing row. mThread holds the
 * one fetch whose results may be published; results and end messages from any other thread are
 * dropped.
 */
package com.jf.sidemenu.UI.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.RvAdapter;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BaseBottomSheetDialogFragment;
import com.jf.utile.ClickUtil;
import com.jf.utile.StringUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Des : 歌曲播放列表
 */
public class PlayListBottomDialogFragment extends BaseBottomSheetDialogFragment {
    private static String TAG = "PlayListBottomDialogFragment";
    SlidingApplication application;
    private RecyclerView recyclerView;
    private RvAdapter adapter;

    public LinearLayout llRefreshing;
    public ProgressBar progressBar;
    public TextView tvRefreshing;

    private TextView tvTitle;

    /**
     * Shared with the adapter; fetch threads never change it directly but post their changes to
     * the handler.
     */
    private ArrayList<Song> list = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    /**
     * The current fetch, or null when none is running; null is also what allows a scroll to
     * trigger the next page.
     */
    private Thread mThread = null;
    /**
     * Index in list of the playing song, or -1 when it has no path or no entry matches; set by
     * getCurrPlayState.
     */
    private int position = -1;
    private int state = 3;
    /**
     * Page index; the fetch offset is page * 100.
     */
    private int page = 0;
    /**
     * Total song count from the first page's param_int1; getOnePageSongs uses it to stop paging.
     */
    private int listNum = 0;

    private static final int INIT_RESOURCE = 0x01;
    private static final int UPDATE_ADAPTER = 0x02;
    private static final int INIT_REFRESH = 0x03;

    /**
     * Page whose fetch has already had one invalid reply; a second invalid reply for the same page
     * ends the retries. -1 means no retry is pending.
     */
    int startFlag = -1;//解决获取列表时内部错误方法递归死循环

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_bottom_sheet;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        application = SlidingApplication.getInstance();
        tvTitle = mRootView.findViewById(R.id.tv_comment_num);
        tvTitle.setText(R.string.playing_list);

        progressBar = mRootView.findViewById(R.id.progress_bar);
        llRefreshing = mRootView.findViewById(R.id.ll_refreshing);
        tvRefreshing = mRootView.findViewById(R.id.tv_refreshing);
        recyclerView = mRootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new RvAdapter(getActivity(), list);
        // Playing a tapped row runs on a new thread; fast repeated taps are ignored.
        adapter.setRecyclerItemClickListener(index -> {
            if (ClickUtil.isFastDoubleClick(getActivity())) return;
            Thread thread = new Thread(() -> application.mToolsUtil.addSongListWithPlay(getActivity(), null, index, 0, 0, ""));
            thread.start();
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The last-item check runs only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager)
                                .getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager)
                                .findLastVisibleItemPositions(lastPositions);
                        // A staggered grid reports one last position per span, so the largest one
                        // counts as the last visible item.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // When scrolling stops on the last item and no fetch is running, the next page is
                    // requested. page is incremented even if getOnePageSongs then finds no more songs.
                    if (mThread == null && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        page++;
                        getOnePageSongs(page);
                    }
                }
            }

            // Expects a non-empty array, which holds as long as the span count is at least 1.
            private int findMax(int[] lastPositions) {
                int max = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }
        });

        Log.i(TAG, "application.updateCurrPlayList = " + application.updateCurrPlayList);
        // When updateCurrPlayList is set, only the loading panel is shown and nothing is fetched
        // until a song_list_type_current event calls initListData.
        if (!application.updateCurrPlayList) {
            page = 0;
            initListData();
        } else {
            setRefreshState(true);
        }
    }

    @Override
    protected int getPeekHeight() {
        // 60% of the screen height; for example, 2000 px gives a peek height of 1200 px.
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
    }

    private void initListData() {
        Log.i(TAG, "initListData");
        // Load-more is turned on before each fresh fetch; the handler turns it off again if fewer
        // than 100 songs arrive.
        adapter.setLoadMore(true);//开启加载更多
        // Stopping the earlier fetch sets mThread to null, so that fetch's results are dropped and
        // the null check below always passes.
        if (mThread != null) {
            stopThread();
        }
        if (mThread == null) {
            mThread = new Thread(() -> {
                // Without an open client the thread exits without sending INIT_RESOURCE, so
                // mThread stays set and scroll-triggered loads stay blocked until another fetch
                // replaces it.
                if (!application.clientOpen) {
                    return;
                }
                Thread self = Thread.currentThread();

                // The loading panel is changed through the handler because the views must be
                // updated on the main thread.
                handler.sendEmptyMessage(INIT_REFRESH);
                String cmdStr = (String) application.msgProtocol.getCurPlayList(0, 100);
                if (TextUtils.isEmpty(cmdStr)) {
                    Log.i(TAG, "getCurPlayList CMD IS NULL");
                } else {
                    cmdStr = cmdStr.trim();
                    // Invalid JSON ends the fetch without touching list, so the panel then
                    // reflects whatever list already held.
                    if (!StringUtil.validateJson(cmdStr)) {
                        handler.obtainMessage(INIT_RESOURCE, self).sendToTarget();
                        Log.i(TAG, "cmdStr is error ");
                        return;
                    }
                    Log.i(TAG, "recv CMD = " + cmdStr);
                    ArrayList<Song> loaded = new ArrayList<>();
                    CmdParam cmdParam = GsonUtil.GsonToBean(cmdStr, CmdParam.class);
                    listNum = cmdParam.param_int1;
                    Log.i(TAG, "listNum = " + listNum);
                    try {
                        if (!TextUtils.isEmpty(cmdParam.param_str)) {
                            List<Song> songList = GsonUtil.jsonToBeanList(cmdParam.param_str, Song.class);
                            Log.i(TAG, "songList size = " + songList.size());
                            loaded.addAll(songList);
                        }
                    } catch (Exception e) {
                        // Any parse failure leaves loaded empty, which replaces the list and leads
                        // to the no-songs message.
                        loaded.clear();
                    }
                    // The list is replaced on the main thread, where the adapter reads it, unless a
                    // newer fetch has started meanwhile.
                    handler.post(() -> {
                        if (mThread == self) {
                            list.clear();
                            list.addAll(loaded);
                        }
                    });
                }
                // Also reached when the reply is empty, so the panel always leaves the loading
                // state in that case.
                handler.obtainMessage(INIT_RESOURCE, self).sendToTarget();
            });
            mThread.start();
        }
    }

    private void getOnePageSongs(int page) {
        Log.i(TAG, "getOnePageSongs page=" + page);
        // Paging stops once the page start reaches the total. With listNum 250, pages 1 and 2
        // (offsets 100 and 200) load, and page 3 (300 >= 250) turns load-more off.
        if (page * 100 >= listNum) {
            adapter.setLoadMore(false);//关闭加载更多
            return;
        }
        if (mThread != null) {
            stopThread();
        }
        adapter.setLoadMore(true);//开启加载更多
        if (mThread == null) {
            mThread = new Thread(() -> {
                // The page index is copied so the retry below can re-request exactly this page.
                int pageIndex = page;
                Thread self = Thread.currentThread();
                String cmdStr = (String) application.msgProtocol.getCurPlayList(pageIndex * 100, 100);
                if (TextUtils.isEmpty(cmdStr)) {
                    Log.i(TAG, "CMD IS NULL");
                } else {
                    cmdStr = cmdStr.trim();
                    Log.i(TAG, "recv CMD = " + cmdStr);
                    if (!StringUtil.validateJson(cmdStr)) {
                        Log.i(TAG, "cmdStr is error ");
                        // For example, page 2 returns invalid JSON: startFlag becomes 2 and the
                        // same page is requested again from the main thread, which stops this
                        // thread. If that retry is also invalid, the fetch ends; a valid reply
                        // resets startFlag to -1.
                        if (startFlag == pageIndex) {
                            Log.i(TAG, "do not ");
                            handler.obtainMessage(INIT_RESOURCE, self).sendToTarget();
                            return;
                        }
                        startFlag = pageIndex;
                        handler.post(() -> getOnePageSongs(pageIndex));
                        return;
                    }
                    startFlag = -1;
                    CmdParam cmdParam = GsonUtil.GsonToBean(cmdStr, CmdParam.class);
                    // A param_int1 of -1 appends nothing, but INIT_RESOURCE is still sent.
                    if (cmdParam.param_int1 == -1) {
                        Log.i(TAG, "START INDEX ERR");
                    } else {
                        Log.i(TAG, "SONG NUM = " + cmdParam.param_int1);
                        if (!TextUtils.isEmpty(cmdParam.param_str)) {
                            List<Song> songList = GsonUtil.jsonToBeanList(cmdParam.param_str, Song.class);
                            Log.i(TAG, "songList size = " + songList.size());
                            // The page is appended on the main thread, and only while this thread
                            // is still the current fetch.
                            handler.post(() -> {
                                if (mThread == self) {
                                    list.addAll(songList);
                                }
                            });
                        }
                    }
                }
                handler.obtainMessage(INIT_RESOURCE, self).sendToTarget();
            });
            mThread.start();
        }
    }

    /**
     * Runs on its own thread, untracked by mThread: it stores the state code, finds the playing
     * song's index by comparing paths, and sends UPDATE_ADAPTER. An empty param_str updates state
     * but sends nothing. An empty list leaves position unchanged.
     */
    private void getCurrPlayState() {
        Log.i(TAG, "getCurrPlayState");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cmdStateStr = (String) application.msgProtocol.getCurStatus();
                if (TextUtils.isEmpty(cmdStateStr)) {
                    Log.i(TAG, "cmdStateStr CMD IS NULL");
                    return;
                } else {
                    cmdStateStr = cmdStateStr.trim();
                    Log.i(TAG, "recv cmdStateStr = " + cmdStateStr);
                    CmdParam cmdParam = GsonUtil.GsonToBean(cmdStateStr, CmdParam.class);
                    Log.i(TAG, "player state = " + cmdParam.param_int1);
                    state = cmdParam.param_int1;
                    if (!TextUtils.isEmpty(cmdParam.param_str)) {
                        Song song = GsonUtil.GsonToBean(cmdParam.param_str, Song.class);
                        Log.i(TAG, "song name = " + song.getName());
                        if (TextUtils.isEmpty(song.getPath())) {
                            position = -1;
                            handler.sendEmptyMessage(UPDATE_ADAPTER);
                            return;
                        }
                        // position is reset to -1 on each non-matching entry and set on the first
                        // path match, so after the loop it is either the match or -1.
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtils.isEmpty(list.get(i).getPath())
                                    && list.get(i).getPath().equals(song.getPath())) {
                                position = i;
                                break;
                            } else {
                                position = -1;
                            }
                        }
                        handler.sendEmptyMessage(UPDATE_ADAPTER);
                    }
                }
            }
        }).start();
    }

    /**
     * interrupt only signals the thread, which may keep running; clearing mThread is what makes
     * its later results and end message be ignored.
     */
    private void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    // The end of a fetch that was replaced or stopped is ignored.
                    if (msg.obj != mThread) {
                        break;
                    }
                    // Clearing mThread here lets the next scroll to the bottom start another page
                    // fetch.
                    if (mThread != null) {
                        stopThread();
                    }
                    // An empty list shows the no-songs message and skips the play-state query.
                    if (list.size() == 0) {
                        llRefreshing.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        tvRefreshing.setText(R.string.no_song_play_list);
                        return;
                    }

                    llRefreshing.setVisibility(View.GONE);
                    if (list.size() < 100) {//如果歌曲数量小于100首则不加载更多
                        adapter.setLoadMore(false);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Marks the last known position right away; getCurrPlayState corrects it once
                    // the status arrives.
                    adapter.setSelect(position, state);
                    getCurrPlayState();//获取当前播放歌曲状态
                    break;
                case UPDATE_ADAPTER:
                    adapter.setSelect(position, state);//更新歌曲当前播放状态
                    break;
                case INIT_REFRESH:
                    setRefreshState(true);
                    break;
            }
        }
    };

    /**
     * true shows the spinner with the loading text; false hides the spinner and shows the
     * disconnected text.
     */
    public void setRefreshState(boolean isConnect) {
        if (isConnect) {
            llRefreshing.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tvRefreshing.setText(R.string.loading_play_list);
        } else {
            llRefreshing.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tvRefreshing.setText(R.string.disconnect_no_play_list);
        }
    }

    @Override
    public void dismiss() {
        // Pending messages and posted retries are dropped, and stopping the fetch means no late
        // result reaches the list after closing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopThread();
        super.dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onEventMainThread(MessageToAll message) {
        super.onEventMainThread(message);
        String msg = message.getMessage();
        if (TextUtils.isEmpty(msg)) return;
        if (msg.equals("song_list_type_current")) {
            Log.i(TAG, "Constant.SONG_LIST_TYPE_CURRENT");
            page = 0;
            initListData();
        } else if (msg.equals("msg_update_song_change")) {
            Log.i(TAG, "Constant.MSG_UPDATE_SONG_CHANGE");
            getCurrPlayState();
        } else if (msg.equals("msg_update_player_status")) {
            // Takes the state from the event without a new status query; position is left as it
            // is.
            state = message.getCmdParam().param_int1;
            handler.sendEmptyMessage(UPDATE_ADAPTER);
        } else if (msg.equals("update_device_no_connect")) {
            setRefreshState(false);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Any existing instance is removed before showing; exceptions are printed and
            // swallowed, so a failure just leaves the sheet unshown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
