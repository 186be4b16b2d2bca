/*
 * Shows the artists from the song database as a grid or a single-column list, indexed by first
 * letter through a side bar. Pulling to refresh runs initAllData, which turns each returned song
 * into a ClassifyInfo entry, sorts the entries on a background thread and posts them to handler;
 * handler fills artistList and attaches the adapter. The same artistList backs the click bounds
 * checks and the selection counts. A long press switches into multi-select mode through
 * setViewState, which swaps the operation and choice bars, posts a MessageEvent and clears the
 * selection on exit. MessageToAll events drive the refresh status text, language updates and
 * redraws.
 */
package com.jf.sidemenu.UI.fragments.inner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.activity.SortsActivity;
import com.jf.sidemenu.adapters.ArtistAdapter;
import com.jf.sidemenu.context.BaseFragment;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemLongClickListener;
import com.jf.sidemenu.models.MessageEvent;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.models.SongDaoImpl;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.azlist.AZWaveSideBarView;
import com.jf.utile.ClickUtil;
import com.jf.utile.SharePreferenceUtil;
import com.jf.utile.SortByNameA2Z_Classify;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.ClassifyInfo;
import com.sollenex.protocol.Song;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TabArtistFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TabArtistFragment";
    /**
     * The what code for the message carrying the sorted artist list from the sorting thread to
     * handler.
     */
    private static final int INIT_RESOURCE = 0;
    /**
     * Rebuilt on each refresh: initAllData empties it, then handler refills it. Item clicks and
     * the select-all count read it, so it must match what the adapter shows.
     */
    public ArrayList<ClassifyInfo> artistList = new ArrayList<>();
    private ArtistAdapter artistAdapter;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_quick_songs)
    AppTextView tvQuickSongs;
    @BindView(R.id.tv_choice_all)
    TextView tvChoiceAll;
    @BindView(R.id.tv_choice_count)
    TextView tvChoiceCount;
    @BindView(R.id.tv_cancel)
    AppTextView tvCancel;
    @BindView(R.id.tv_refreshing)
    public TextView tvRefreshing;
    @BindView(R.id.tv_refresh_data)
    public TextView tvRefreshData;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_choice)
    LinearLayout llChoice;
    @BindView(R.id.rv_artist)
    RecyclerView artistRecyclerView;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.rl_choice)
    RelativeLayout rlChoice;
    @BindView(R.id.cb_choice_all)
    CheckBox cbChoiceAll;
    @BindView(R.id.iv_quick_position)
    ImageView ivQuickPosition;

    @BindView(R.id.swipe_refresh_layout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.bar_list)
    AZWaveSideBarView mBarList;

    @BindView(R.id.ll_refreshing)
    public LinearLayout llRefreshing;


    private GridLayoutManager gridLayoutManager;
    private Thread mThread = null;
    /**
     * Public flags that lazyLoad resets to false; nothing else in this class reads them.
     */
    public boolean isFirstInit = true;
    public boolean needUpdate = false;

    /**
     * Used only to post and cancel the delayed hide of the letter side bar. It is separate from
     * handler, so stopAll leaves the hide alone.
     */
    private Handler mHandler = new Handler();

    /**
     * When the fragment becomes hidden, clears Glide requests tied to the recycler view so
     * off-screen artist images stop loading. The activity check covers calls made before attach or
     * after detach.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "isVisibleToUser = " + isVisibleToUser);
        if (!isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }
            GlideApp.with(getActivity()).clear(artistRecyclerView);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.tab_artist_fragment;
    }


    @Override
    protected void initView() {
        // The column count is read from the "artist_mode" preference, defaulting to 3. The mode
        // toggle writes back either 1 or 3, so only those two values are expected.
        int mode = SharePreferenceUtil.getPrefInt(getActivity(), "artist_mode", 3);
        gridLayoutManager = new GridLayoutManager(getActivity(), mode);
        setReModeIcon(mode);
        tvUnit.setText(R.string.unit_single);
        tvQuickSongs.setText(R.string.artist);
        cbChoiceAll.setChecked(false);
        // Starts in normal mode. The adapter is still null here, so setViewState skips its adapter
        // part and only sets the bars and posts MessageEvent(0).
        setViewState(true);

        ivHome.setVisibility(View.GONE);
        artistAdapter = new ArtistAdapter(getActivity(), gridLayoutManager);
        artistAdapter.setFooterView(getActivity(), R.layout.footer_item);

        // The adapter is not attached here; handler attaches it once data arrives, so the list
        // stays empty until the first refresh completes.
        artistRecyclerView.setLayoutManager(gridLayoutManager);
        //关闭item变更动画
        SimpleItemAnimator reAnim = (SimpleItemAnimator) artistRecyclerView.getItemAnimator();
        // Turning off change animations stops rows from flashing when notifyDataSetChanged redraws
        // the checkboxes in multi-select mode.
        reAnim.setSupportsChangeAnimations(false);
    }

    /**
     * 根据当前模式显示对应的图标
     *
     * @param mode
     */
    private void setReModeIcon(int mode) {
        // Mode 3 (grid) shows the line icon and any other mode shows the grid icon.
        if (mode == 3) {
            ivMode.setImageResource(R.drawable.line_icon_bg);
        } else {
            ivMode.setImageResource(R.drawable.grid_icon_bg);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; its handleMessage touches views and must run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:

                    if (mThread != null) {
                        stopThread();
                    }
                    // An empty database result arrives through sendEmptyMessage with a null obj.
                    // The list then stays as initAllData cleared it, and the empty branch below
                    // runs.
                    if (msg.obj != null) {
                        artistList.clear();
                        artistList.addAll((ArrayList<ClassifyInfo>) msg.obj);
                    }
                    // Ends the pull-to-refresh spinner in both the empty and non-empty cases.
                    refreshLayout.finishRefresh();
                    // With no artists, the status panel shows the "not get artist list" text with
                    // the refresh button hidden, and the adapter is left untouched.
                    if (artistList.size() == 0) {
                        llRefreshing.setVisibility(View.VISIBLE);
                        tvRefreshing.setText(R.string.not_get_artist_list);
                        tvRefreshData.setVisibility(View.GONE);
                        return;
                    }
                    artistAdapter.setData(artistList);

                    if (artistRecyclerView == null) {
                        Log.i(TAG, "artistRecyclerView == null");
                        return;
                    }
                    llRefreshing.setVisibility(View.GONE);
                    // Re-setting the adapter on every load makes the recycler view rebind every
                    // row with the new data.
                    artistRecyclerView.setAdapter(artistAdapter);
                    break;

            }
        }
    };

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        ivMode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llChoice.setOnClickListener(this);
        tvRefreshData.setOnClickListener(this);
        ivQuickPosition.setOnClickListener(this);

        artistRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and flinging both cancel any pending hide and show the letter side bar
                // and quick-position button. The adapter gets false while the list moves and true
                // once it settles.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: //拖动开始
                    case RecyclerView.SCROLL_STATE_SETTLING://正在飞速滑动
                        mHandler.removeCallbacks(mLetterThread);
                        mBarList.setVisibility(View.VISIBLE);
                        ivQuickPosition.setVisibility(View.VISIBLE);
                        artistAdapter.setScrolling(false);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE: //滑动停止
                        artistAdapter.setScrolling(true);
                        // Two seconds after scrolling stops, mLetterThread hides the bar and
                        // button. A new drag within that time cancels the hide.
                        mHandler.postDelayed(mLetterThread, 2000); //2s后隐藏
                        break;
                }
            }
        });
        //刷新
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull, including the one lazyLoad starts through autoRefresh, reloads all
                // artists from the database.
                initAllData();
            }
        });
        //是否启用加载更多
        refreshLayout.setEnableLoadMore(false);
        //是否启用越界拖动
        refreshLayout.setEnableOverScrollDrag(true);
        //刷新时是否禁止内容操作
        refreshLayout.setDisableContentWhenRefresh(true);

        artistAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                //防止快速重复点击
                if (ClickUtil.isFastDoubleClick(getActivity())) {
                    return;
                }
                // Positions at or past the list size, such as the footer row the adapter carries,
                // are ignored.
                if (position >= artistList.size()) {
                    return;
                }
                Intent loadIntent = new Intent(getActivity(), SortsActivity.class);
                Bundle bundle = new Bundle();
                // Opens SortsActivity in artist mode (type key 1) and passes the artist name, one
                // song path and the album image of the tapped entry.
                bundle.putInt("extra_type_key", 1);
                bundle.putString("extra_type_value", artistList.get(position).getClssify_name());
                bundle.putString("extra_type_song_path", artistList.get(position).getSong_path());
                bundle.putString("extra_type_url", artistList.get(position).getAlbum_img());
                loadIntent.putExtras(bundle);
                startActivity(loadIntent);
            }

        });

        artistAdapter.setRecyclerItemLongClickListener(new OnRecyclerItemLongClickListener() {
            @Override
            public boolean onRecyclerItemLongClick(int position) {
                // Returns true even when it ignores the press, so the long press never falls
                // through to the click listener.
                if (position >= artistList.size()) {
                    return true;
                }
                // Enters multi-select only from normal mode, with a horizontal shake of the whole
                // list as feedback. A long press while already choosing does nothing.
                if (artistRecyclerView != null && rlOperation.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shage_x);
                    animation.reset();
                    animation.setFillAfter(true);
                    artistRecyclerView.startAnimation(animation);
                    setViewState(false);
                }
                return true;
            }
        });

        artistAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onClick(View view, int checkCount) {

                tvChoiceCount.setText("" + checkCount);
                // Select-all is shown as checked only when every artist is chosen. For example,
                // with 5 artists, checking the fifth flips the label to "cancel choice";
                // unchecking one flips it back.
                if (checkCount == artistList.size()) {
                    tvChoiceAll.setText(R.string.cancel_choice);
                    cbChoiceAll.setChecked(true);
                } else {
                    tvChoiceAll.setText(R.string.choice_all);
                    cbChoiceAll.setChecked(false);
                }
            }
        });

        //显示分类字母
        mBarList.setOnLetterChangeListener(new AZWaveSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                //该字母首次出现的位置
                int position = artistAdapter.getSortLettersFirstPosition(letter);
                Log.i(TAG, "position = " + position);
                if (position != -1) {
                    // GridLayoutManager extends LinearLayoutManager, so this branch is the one
                    // taken here. An offset of 0 puts the first artist with that letter at the top
                    // edge instead of just bringing it into view.
                    if (artistRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) artistRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        artistRecyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Marks the first load as done. When application.refresh is set, the automatic refresh is
        // skipped and the list keeps whatever it already has.
        isFirstInit = false;
        needUpdate = false;
        if (application.refresh) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * The side bar stays visible while a finger is on it (isFinger), so the user can keep picking
     * letters. The quick-position button is hidden regardless.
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


    private void initAllData() {

        // Shows or hides the status panel for a starting load before the query runs.
        setRefreshState(true);
        artistList.clear();

        songDaoImpl.findAllArtistAsync(new SongDaoImpl.Callback() {
            @Override
            public void findCompleted(List<Song> songList) {

                // Entries are built from the song fields: the artist name is the label, and the
                // song's album image and path go with it to SortsActivity on click.
                ArrayList<ClassifyInfo> getArtistListFromRoom;
                getArtistListFromRoom = new ArrayList<>();
                if (songList != null && songList.size() > 0) {
                    for (int i = 0; i < songList.size(); i++) {
                        //先过滤，过滤掉所有为空的，或者是 unknown 的歌手名，过滤后省去很多 if判断
                        if (TextUtils.isEmpty(songList.get(i).getArtist().trim()) || songList.get(i).getArtist().trim().equals("unknown")) {
                            continue;
                        }
                        ClassifyInfo ci = new ClassifyInfo();
                        ci.setClssify_name(songList.get(i).getArtist());
                        ci.setAlbum_img(songList.get(i).getAlbumImage());
                        ci.setSong_path(songList.get(i).getPath());
                        ci.setAlbum_name(songList.get(i).getAlbum().trim());
                        if (TextUtils.isEmpty(ci.getClssify_name().trim())) {
                            ci.setSortFirstLetter("#");
                        } else {
                            //拼音库Pinyin可以获取每个复合汉字到拼音
                            String pinyin = Pinyin.toPinyin(ci.getClssify_name().trim().charAt(0)).substring(0, 1).toUpperCase();
                            // 判断首字母是否是英文字母
                            if (TextUtils.isEmpty(pinyin)) {
                                ci.setSortFirstLetter("#");
                            } else {
                                char tag = pinyin.charAt(0);
                                if (tag >= 'A' && tag <= 'Z') {
                                    ci.setSortFirstLetter(pinyin);
                                } else {
                                    ci.setSortFirstLetter("#");
                                }
                            }
                        }
                        getArtistListFromRoom.add(ci);
                    }

                    Log.d(TAG, "GET artist LIST SIZE = " + getArtistListFromRoom.size());
                    // Sorting runs off this callback on a plain thread. Its result reaches the UI
                    // only through handler, and the reference is not stored in mThread.
                    Thread subThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //代表筛选出来的中文集合和非中文的集合
                            final ArrayList<ClassifyInfo> needSortList = new ArrayList<>();
                            final ArrayList<ClassifyInfo> noSortList = new ArrayList<>();
                            for (ClassifyInfo linfo : getArtistListFromRoom) {
                                String info = linfo.getClssify_name().trim();
                                if (TextUtils.isEmpty(info) || info.length() <= 0) {
                                    noSortList.add(linfo);
                                } else {
                                    // Names starting with a character in the CJK ideograph range
                                    // go to needSortList; all others, blank ones included, go to
                                    // noSortList.
                                    if (String.valueOf(info.charAt(0)).matches("[\u4e00-\u9fa5]")) {
                                        needSortList.add(linfo);
                                    } else {
                                        noSortList.add(linfo);
                                    }
                                }
                            }
                            Collections.sort(needSortList, new SortByNameA2Z_Classify());
                            Collections.sort(noSortList, new SortByNameA2Z_Classify());
                            getArtistListFromRoom.clear();
                            // Non-CJK names come first and CJK names after, each group ordered by
                            // SortByNameA2Z_Classify. For example, "周杰伦", "Beyond" and "Adele" end
                            // up with both Latin names ahead of "周杰伦".
                            getArtistListFromRoom.addAll(noSortList);
                            getArtistListFromRoom.addAll(needSortList);

                            // The result is handed to handleMessage, which replaces the contents
                            // of artistList with it on the handler's looper.

                            handler.obtainMessage(INIT_RESOURCE, getArtistListFromRoom).sendToTarget();
                        }
                    });
                    subThread.start();
                } else {
                    // No songs: handler receives a null obj and shows the empty-list message.
                    handler.sendEmptyMessage(INIT_RESOURCE);
                }

            }
        });
    }

    /**
     * Marks every adapter item and sets the count to the full list size. It assumes the adapter
     * selects exactly the artistList entries.
     */
    public void btnSelectAll() {
        artistAdapter.selectAll();
        tvChoiceCount.setText("" + artistList.size());
        setAdapterData(true);
    }

    /**
     * Clears every selection. setViewState(true) also calls this, so leaving multi-select always
     * resets the count to 0.
     */
    public void btnNeverAll() {
        artistAdapter.neverAll();
        tvChoiceCount.setText("0");
        setAdapterData(false);
    }

    /**
     * 显示隐藏rlOperation 和 rlChoice ,并更改状态
     *
     * @param isShow
     */
    public void setViewState(boolean isShow) {
        // Guards calls made before the views are bound or after they are released.
        if (rlOperation == null) {
            return;
        }
        if (isShow) {
            rlOperation.setVisibility(View.VISIBLE);
            rlChoice.setVisibility(View.GONE);
            cbChoiceAll.setChecked(false);
            // MessageEvent(0) is posted on entering normal mode and MessageEvent(1) on entering
            // multi-select, for other EventBus subscribers to react to.
            EventBus.getDefault().post(new MessageEvent(0));
        } else {
            rlOperation.setVisibility(View.GONE);
            rlChoice.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MessageEvent(1));
        }
        if (artistAdapter != null) {
            // The adapter's visible flag is true only in multi-select mode; notifyDataSetChanged
            // then redraws every row with or without its checkbox.
            artistAdapter.visible = !isShow;
            if (isShow) {
                btnNeverAll();
            }
            artistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only updates the select-all checkbox and label; the adapter's selection is set by
     * btnSelectAll or btnNeverAll.
     */
    public void setAdapterData(boolean flag) {
        if (flag) { //选中
            cbChoiceAll.setChecked(true);
            tvChoiceAll.setText(R.string.cancel_choice);
        } else {
            cbChoiceAll.setChecked(false);
            tvChoiceAll.setText(R.string.choice_all);
        }
    }


    /**
     * 处于多选状态时退出多选
     *
     * @return 是否已处理返回
     */
    public boolean onBackListener() {
        // The choice bar is visible only in multi-select mode. Returning true tells the caller the
        // back press was used to leave that mode.
        if (rlChoice.getVisibility() == View.VISIBLE) {
            setViewState(true);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                onBackListener();
                break;
            case R.id.iv_mode: // 切换显示模式

                // Re-attaching the adapter makes it rebuild its rows for the new span count, which
                // is toggled right after.
                artistRecyclerView.setAdapter(artistAdapter);
                // Toggles between 1 column and 3 columns, updates the icon, and saves the choice
                // so initView restores it next time.
                if (gridLayoutManager.getSpanCount() == 1) {
                    gridLayoutManager.setSpanCount(3);
                    setReModeIcon(3);
                    SharePreferenceUtil.setPrefInt(getActivity(), "artist_mode", 3);
                } else {
                    gridLayoutManager.setSpanCount(1);
                    setReModeIcon(1);
                    SharePreferenceUtil.setPrefInt(getActivity(), "artist_mode", 1);
                }
                break;

            case R.id.iv_quick_position:
                // Scrolls to the adapter's current position, or does nothing when it reports -1.
                int position = artistAdapter.getCurrPosition();
                Log.i(TAG, "position=" + position);
                if (position != -1) {
                    if (artistRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) artistRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        artistRecyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
                break;

            case R.id.ll_choice:
                // The checkbox state decides the direction: checked clears everything, unchecked
                // selects everything.
                if (cbChoiceAll.isChecked()) {
                    cbChoiceAll.setChecked(false);
                    btnNeverAll();
                } else {
                    cbChoiceAll.setChecked(true);
                    btnSelectAll();
                }
                break;

            case R.id.tv_cancel:
                setViewState(true);
                break;
            case R.id.tv_refresh_data:
                // Asks the connected device service to send its music again. Without a service the
                // tap does nothing.
                if (application.mIngenicDlnaService != null) {
                    application.mIngenicDlnaService.getMusicFromDevice();
                }
                break;

            default:
                break;

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending handler messages so a queued INIT_RESOURCE does not touch views after they
        // are gone.
        stopAll();
        // Detaches the cached root view from its parent and releases it, so the next view creation
        // starts from a fresh view.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }

    /**
     * Interrupts and forgets the tracked thread, if one is set.
     */
    private void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    public void stopAll() {
        stopThread();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Picks the status panel content from two inputs. A starting load with application.refresh
     * shows the no-song tip and refresh button; a starting load without it hides the panel. A
     * failed load always shows the panel, with the no-song tip and button when application.refresh
     * is set, or the "unconnected" text otherwise.
     */
    public void setRefreshState(boolean hasStart) {
        if (llRefreshing == null) {
            return;
        }
        if (hasStart) {
            if (application.refresh) {
                tvRefreshing.setText(R.string.no_song_list_tip);
                tvRefreshData.setVisibility(View.VISIBLE);
                llRefreshing.setVisibility(View.VISIBLE);
            } else {
                llRefreshing.setVisibility(View.GONE);
            }
        } else {
            llRefreshing.setVisibility(View.VISIBLE);
            if (application.refresh) {
                tvRefreshing.setText(R.string.no_song_list_tip);
                tvRefreshData.setVisibility(View.VISIBLE);
            } else {
                tvRefreshing.setText(R.string.unconnect_not_artist_list);
                tvRefreshData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-applies the texts this class sets in code, so they come out in the new language. The
     * select-all label is set to "choice all" only when its current text matches that string in
     * the current resources.
     */
    private void setTextString() {
        if (tvChoiceAll.getText().equals(getResources().getString(R.string.choice_all))) {
            tvChoiceAll.setText(R.string.choice_all);
        } else {
            tvChoiceAll.setText(R.string.cancel_choice);
        }
        tvUnit.setText(R.string.unit_single);
        tvQuickSongs.setText(R.string.artist);
    }

    @Override
    public void onEventMainThread(MessageToAll event) {
        super.onEventMainThread(event);
        String eventMsg = event.getMessage();
        // Empty messages are ignored; each known message string maps to one UI update below.
        if (TextUtils.isEmpty(eventMsg)) {
            return;
        }
        if (eventMsg.equals("update_owner_languger")) {
            setTextString();
            // Language change: refreshes the texts set in code, then hands the whole view tree to
            // ViewUtil.
            ViewUtil.updateViewLanguage(view);
        } else if (eventMsg.equals("update_device_no_connect")) {
            // Device lost or not connected: ends the spinner and shows the failed-load panel.
            refreshLayout.finishRefresh();
            setRefreshState(false);
        } else if (eventMsg.equals("msg_update_device")) {
            int conn = event.getConn();
            // A conn of -1 is handled as a lost device and 1 as connected; any other value is
            // ignored.
            if (conn == -1) {
                Log.i(TAG, "MSG_UPDATE_DEVICE  conn == -1");
                refreshLayout.finishRefresh();
                setRefreshState(false);
            } else if (conn == 1) {
                setRefreshState(true);
            }
        } else if (eventMsg.equals("load_song_start")) {
            setRefreshState(true);
        } else if (eventMsg.equals("load_song_finish_fail")) {
            setRefreshState(false);
        } else if (eventMsg.equals("msg_update_song_change")) {
            // The song data changed: redraws the current rows without reloading the artist list.
            artistAdapter.notifyDataSetChanged();
        }
    }
}
