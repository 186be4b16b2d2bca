/*
 * Shows a two-level browser: a grid of music styles built from the song library, and, after a
 * style is tapped, a grid of that style's songs. Pull-to-refresh calls initAllData, which gets
 * style records asynchronously from songDaoImpl, builds ClassifyInfo entries with an index letter,
 * and sorts them on a worker thread that posts INIT_RESOURCE to handler. Tapping a style runs
 * initSongsData, which sorts the songs and posts INIT_SORT_SONG_VIEW. The surface flag records
 * which level is showing and steers the mode button, select-all and back handling. setViewState
 * switches between the operation bar and the multi-select bar and announces each switch on
 * EventBus.
 */
package com.jf.sidemenu.UI.fragments.inner.fragments;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.activity.SortsActivity;
import com.jf.sidemenu.UI.view.AddSongSheetPopupWindow;
import com.jf.sidemenu.UI.view.MorePopupWindow;
import com.jf.sidemenu.UI.view.SongInfoWindow;
import com.jf.sidemenu.adapters.StyleAdapter;
import com.jf.sidemenu.adapters.StyleSongsAdapter;
import com.jf.sidemenu.context.BaseFragment;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemLongClickListener;
import com.jf.sidemenu.interfaces.SongDao;
import com.jf.sidemenu.models.MessageEvent;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.azlist.AZWaveSideBarView;
import com.jf.utile.SharePreferenceUtil;
import com.jf.utile.SortByNameA2Z;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.ClassifyInfo;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides clicks, it receives the song rows' more-button callback, the more-menu item callback,
 * popup dismissals and the song-sheet choice from AddSongSheetPopupWindow.
 */
public class TabStyleFragment extends BaseFragment implements View.OnClickListener, StyleSongsAdapter.Callback, MorePopupWindow.Callback, PopupWindow.OnDismissListener, AddSongSheetPopupWindow.CallBack {
    private static final String TAG = "TabStyleFragment";
    @BindView(R.id.bar_list_style)
    public AZWaveSideBarView mBarListStyle;
    @BindView(R.id.iv_style_position)
    public ImageView ivStylePosition;
    @BindView(R.id.swipe_refresh_layout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Holds the styles bound to styleAdapter, with non-CJK names first and then CJK names. It is
     * cleared at the start of each refresh and filled by StyleListSorter on a worker thread.
     */
    public ArrayList<ClassifyInfo> styleList = new ArrayList<>();
    /**
     * Both this flag and needUpdate are cleared in lazyLoad, and nothing else in this class sets
     * them.
     */
    public boolean isFirstInit = true;
    public boolean needUpdate = false;
    @BindView(R.id.ll_refreshing)
    public LinearLayout llRefreshing;
    @BindView(R.id.tv_refreshing)
    public TextView tvRefreshing;
    @BindView(R.id.tv_refresh_data)
    public TextView tvRefreshData;
    @BindView(R.id.rv_style)
    RecyclerView rvStyle;
    @BindView(R.id.rv_song_style)
    RecyclerView rvSongStyle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_quick_songs)
    AppTextView tvQuickSongs;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.rl_style)
    RelativeLayout rlStyle;
    @BindView(R.id.rl_song_style)
    RelativeLayout rlSongStyle;
    @BindView(R.id.iv_song_position)
    ImageView ivSongPosition;

    @BindView(R.id.tv_choice_count)
    TextView tvChoiceCount;
    @BindView(R.id.cb_choice_all)
    CheckBox cbChoiceAll;
    @BindView(R.id.tv_choice_all)
    TextView tvChoiceAll;

    @BindView(R.id.ll_choice)
    LinearLayout llChoice;
    @BindView(R.id.rl_choice)
    RelativeLayout rlChoice;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    private SlidingApplication application;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager gridSongsLayoutManager;
    private StyleAdapter styleAdapter;
    private StyleSongsAdapter styleSongsAdapter;
    /**
     * Songs of the selected style in display order. Positions from song clicks, the more button
     * and the more menu index straight into this list, so it must match what styleSongsAdapter
     * shows.
     */
    private ArrayList<Song> sortSongList = new ArrayList<>();

    private boolean surface = false;//false: style list shown, true: songs of the chosen style shown
    /**
     * Name of the last tapped style. It feeds the header text and is passed to addSongListWithPlay
     * when a song row is tapped.
     */
    private String styleTitle = "";
    private MorePopupWindow morePopupWindow;
    private Thread mThread = null;
    private AddSongSheetPopupWindow addSongSheetPopupWindow;//添加歌单
    /**
     * Reused one-song list for the play-now and play-next menu items; it is cleared before each
     * use.
     */
    private ArrayList<Song> addSongList = new ArrayList<>();
    /**
     * INIT_RESOURCE is the value 0 that StyleListSorter sends, so the two must stay equal.
     */
    private static final int INIT_RESOURCE = 0x00;
    private static final int INIT_SORT_SONG_VIEW = 0x01;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment. Worker threads and DAO callbacks post here instead of touching views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    if (mThread != null) {
                        stopThread();
                    }

                    //App refresh layout
                    refreshLayout.finishRefresh();

                    // Returns early if a message arrives while the list view is not bound.
                    if (rvStyle == null) {
                        Log.i(TAG, "rvStyle == null");
                        return;
                    }
                    // An empty result shows the "no style list" text and hides the refresh-data
                    // button. Any data hides the whole panel.
                    if (styleList.size() == 0) {
                        llRefreshing.setVisibility(View.VISIBLE);
                        tvRefreshing.setText(R.string.not_get_style_list);
                        tvRefreshData.setVisibility(View.GONE);
                    } else
                        llRefreshing.setVisibility(View.GONE);
                    styleAdapter.setData(styleList);
                    // Setting the adapter again makes the RecyclerView rebind every row, not just
                    // notify changes.
                    rvStyle.setAdapter(styleAdapter);
                    break;

                case INIT_SORT_SONG_VIEW:
                    if (rvSongStyle == null) {
                        Log.i(TAG, "styleRecyclerView == null");
                        return;
                    }
                    // An empty song list shows its message, but tvRefreshData keeps whatever
                    // visibility it had.
                    if (sortSongList.size() == 0) {
                        llRefreshing.setVisibility(View.VISIBLE);
                        tvRefreshing.setText(R.string.not_get_song_list);
                    } else
                        llRefreshing.setVisibility(View.GONE);
                    styleSongsAdapter.setData(sortSongList);
                    // The switch to the songs surface happens only here, after data arrives, so
                    // surface turns true here and not on the tap itself.
                    setRecyclerState(false);
                    rvSongStyle.setAdapter(styleSongsAdapter);
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "isVisibleToUser = " + isVisibleToUser);
        // When the page is hidden, clears Glide requests tied to both lists so their images are
        // released. It skips this when the fragment has no activity, because Glide needs one.
        if (!isVisibleToUser) {
            if (getActivity() == null) return;
            GlideApp.with(getActivity()).clear(rvStyle);
            GlideApp.with(getActivity()).clear(rvSongStyle);
        }
    }

    @Override
    protected void initView() {
        this.application = SlidingApplication.getInstance();
        gridLayoutManager = new GridLayoutManager(getActivity(),
                SharePreferenceUtil.getPrefInt(getActivity(), "style_mode", 3));
        gridSongsLayoutManager = new GridLayoutManager(getActivity(),
                SharePreferenceUtil.getPrefInt(getActivity(), "style_song_mode", 3));

        tvQuickSongs.setText(R.string.style);
        tvUnit.setText(R.string.unit_sort);
        cbChoiceAll.setChecked(false);
        ivHome.setVisibility(View.GONE);
        // Starts on the style surface. This also leaves selection mode and posts MessageEvent(0).
        setRecyclerState(true);

        styleAdapter = new StyleAdapter(getActivity(), gridLayoutManager);
        styleAdapter.setFooterView(getActivity(), R.layout.footer_item);
        rvStyle.setLayoutManager(gridLayoutManager);
        ((SimpleItemAnimator) rvStyle.getItemAnimator()).setSupportsChangeAnimations(false);

        styleSongsAdapter = new StyleSongsAdapter(getActivity(), gridSongsLayoutManager, this);
        styleSongsAdapter.setFooterView(getActivity(), R.layout.footer_item);
        rvSongStyle.setLayoutManager(gridSongsLayoutManager);
        ((SimpleItemAnimator) rvSongStyle.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * With 3 columns the button shows the line icon. Any other count, such as 1, shows the grid
     * icon.
     */
    private void setReModeIcon(int num) {
        if (num == 3)
            ivMode.setImageResource(R.drawable.line_icon_bg);
        else
            ivMode.setImageResource(R.drawable.grid_icon_bg);
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        ivMode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llChoice.setOnClickListener(this);
        tvRefreshData.setOnClickListener(this);
        ivStylePosition.setOnClickListener(this);
        ivSongPosition.setOnClickListener(this);

        // While the style list is dragged or settling, the side bar and locate button are shown
        // and any pending hide is cancelled. When it becomes idle, the adapter gets
        // setScrolling(true) and mStyleLetterThread is scheduled to hide them after 2000 ms.
        rvStyle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        styleAdapter.setScrolling(true);
                        mHandler.postDelayed(mStyleLetterThread, 2000);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mHandler.removeCallbacks(mStyleLetterThread);
                        mBarListStyle.setVisibility(View.VISIBLE);
                        ivStylePosition.setVisibility(View.VISIBLE);
                        styleAdapter.setScrolling(false);
                        break;
                }
            }
        });

        // Works like the style list's listener but only toggles the song locate button.
        rvSongStyle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mHandler.postDelayed(mLetterThread, 2000);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mHandler.removeCallbacks(mLetterThread);
                        ivSongPosition.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        // Each pull, and each autoRefresh from lazyLoad, reloads everything through initAllData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initAllData();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
        // The content is disabled while refreshing, so rows cannot be tapped while styleList is
        // being cleared and refilled.
        refreshLayout.setDisableContentWhenRefresh(true);

        styleAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int pos) {
                // Positions at or past styleList.size(), such as the footer row, are ignored.
                if (pos >= styleList.size()) {
                    return;
                }
                styleTitle = styleList.get(pos).getClssify_name();
                // The header becomes, for example, "Style/Rock". setViewState on the style surface
                // resets it to plain "Style".
                tvQuickSongs.setText(getActivity().getResources().getString(R.string.style) + "/" + styleTitle);
                initSongsData(styleTitle);
            }
        });
        styleAdapter.setRecyclerItemLongClickListener(new OnRecyclerItemLongClickListener() {
            @Override
            public boolean onRecyclerItemLongClick(int position) {
                // As on the songs surface, with the unit "sort"; the footer row is ignored.
                if (position < styleList.size()) {
                    startChoice(rvStyle, R.string.unit_sort);
                }
                return true;
            }
        });
        styleAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onClick(View v, int checkedNum) {
                tvChoiceCount.setText(checkedNum + "");
                // When every style is checked, the label offers "cancel choice" and the checkbox
                // is ticked. Otherwise it offers "choose all".
                if (checkedNum == styleList.size()) {
                    tvChoiceAll.setText(R.string.cancel_choice);
                    cbChoiceAll.setChecked(true);
                } else {
                    tvChoiceAll.setText(R.string.choice_all);
                    cbChoiceAll.setChecked(false);
                }
            }
        });
        styleSongsAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (position >= sortSongList.size()) {
                    return;
                }
                // Playback is queued on a new thread and gets the tapped index, the two values 3
                // and styleTitle. A negative result shows the play-fail toast.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int result = application.mToolsUtil.addSongListWithPlay(getActivity(), null,
                                position, 3, 3, styleTitle);
                        if (result < 0) {
                            application.mToolsUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.play_fail));
                        }
                    }
                });
                thread.start();
            }
        });
        styleSongsAdapter.setRecyclerItemLongClickListener(new OnRecyclerItemLongClickListener() {
            @Override
            public boolean onRecyclerItemLongClick(int position) {
                // Enters selection mode with the unit label "piece".
                startChoice(rvSongStyle, R.string.unit_piece);
                return true;
            }
        });
        styleSongsAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onClick(View v, int num) {
                Log.i(TAG, "num = " + num);
                tvChoiceCount.setText(num + "");
                // Compares the checked count with the size of sortSongList to decide between the
                // "cancel choice" and "choose all" states.
                if (num == sortSongList.size()) {
                    tvChoiceAll.setText(R.string.cancel_choice);
                    cbChoiceAll.setChecked(true);
                } else {
                    tvChoiceAll.setText(R.string.choice_all);
                    cbChoiceAll.setChecked(false);
                }
            }
        });

        mBarListStyle.setOnLetterChangeListener(new AZWaveSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // getSortLettersFirstPosition returns -1 when no style carries that letter, and
                // then nothing scrolls.
                int position = styleAdapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    // GridLayoutManager extends LinearLayoutManager, so with the managers set in
                    // initView the first branch runs and puts the row at the top.
                    if (rvStyle.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) rvStyle.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        rvStyle.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        isFirstInit = false;
        needUpdate = false;
        if (application.refresh) return;
        refreshLayout.autoRefresh();
    }

    private void initAllData() {
        // Shows the status panel for the current refresh flag, then empties styleList so the
        // sorter's addAll starts from nothing.
        setRefreshState(true);
        styleList.clear();

        // The callback gives raw elements that are cast to Song. Songs with a blank style or the
        // style "unknown" are skipped, and each other song becomes one ClassifyInfo with no
        // de-duplication here.
        songDaoImpl.findAllStyleAsync(mSongList -> {
            ArrayList<ClassifyInfo> styles = new ArrayList<>();

            if (mSongList != null && mSongList.size() > 0) {
                for (int i = 0; i < mSongList.size(); i++) {
                    if (!TextUtils.isEmpty(((Song) mSongList.get(i)).getStyle().trim()) &&
                            !((Song) mSongList.get(i)).getStyle().trim().equals("unknown")) {
                        ClassifyInfo mInfo = new ClassifyInfo();
                        // The stored name keeps its surrounding spaces, but the index letter below
                        // is taken from the trimmed name.
                        mInfo.setClssify_name(((Song) mSongList.get(i)).getStyle());
                        mInfo.setAlbum_img(((Song) mSongList.get(i)).getAlbumImage());
                        mInfo.setSong_path(((Song) mSongList.get(i)).getPath());
                        mInfo.setAlbum_name(((Song) mSongList.get(i)).getAlbum().trim());
                        if (TextUtils.isEmpty(mInfo.getClssify_name().trim())) {
                            mInfo.setSortFirstLetter("#");
                        } else {
                            // Pinyin.toPinyin gives the upper-case pinyin of a Chinese character
                            // or the character itself otherwise. Only its first letter is kept.
                            // For example, "rock" gives "R", and "80s" gives "8", which is not in
                            // A–Z and so becomes "#".
                            String pinyin = Pinyin.toPinyin(mInfo.getClssify_name().trim().charAt(0));
                            pinyin = pinyin.substring(0, 1).toUpperCase();
                            if (TextUtils.isEmpty(pinyin)) {
                                mInfo.setSortFirstLetter("#");
                            } else {
                                char a = pinyin.charAt(0);
                                if (a >= 'A' && a <= 'Z') {
                                    mInfo.setSortFirstLetter(pinyin);
                                } else {
                                    mInfo.setSortFirstLetter("#");
                                }
                            }
                        }
                        styles.add(mInfo);
                    }
                }
                Log.d(TAG, "GET STYLE LIST SIZE = " + styles.size());

                // Sorting runs off the callback thread, and StyleListSorter posts INIT_RESOURCE
                // when done. With no songs, the message is posted directly so the refresh still
                // finishes and the empty text shows.
                new Thread(new StyleListSorter(TabStyleFragment.this, styles)).start();
            } else {
                handler.sendEmptyMessage(INIT_RESOURCE);
            }
        });
    }

    /**
     * Interrupts and forgets mThread; calling this again does nothing.
     */
    private void stopThread() {
        if (null != mThread) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message and runnable on both handlers.
     * This stops queued INIT_* messages and delayed hide runnables from touching views after
     * teardown.
     */
    public void stopAll() {
        stopThread();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The list is cleared both before the request and in onSuccess, so repeated taps never stack
     * two results. Song names are split and sorted like styles, with non-CJK first.
     * INIT_SORT_SONG_VIEW is posted even for an empty result. onFailed does nothing, so the style
     * surface stays in place.
     */
    private void initSongsData(String genre) {
        sortSongList.clear();
        songDaoImpl.getAllSongInStyleAsync(genre, new SongDao.FindSongResult() {
            @Override
            public void onSuccess(List<Song> result) {
                Log.i(TAG, "onSuccess result=" + (result == null ? 0 : result.size()));
                sortSongList.clear();
                if (result != null && result.size() > 0) {
                    ArrayList<Song> chArr = new ArrayList<>();
                    ArrayList<Song> enArr = new ArrayList<>();
                    for (Song song : result) {
                        String name = song.getName().trim();
                        if (!TextUtils.isEmpty(name) &&
                                name.length() > 0 && String.valueOf(name.charAt(0)).matches("[\u4e00-\u9fa5]")) {
                            chArr.add(song);
                        } else {
                            enArr.add(song);
                        }
                    }
                    Collections.sort(chArr, new SortByNameA2Z(0));
                    Collections.sort(enArr, new SortByNameA2Z(0));
                    sortSongList.addAll(enArr);
                    sortSongList.addAll(chArr);
                }

                handler.sendEmptyMessage(INIT_SORT_SONG_VIEW);
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onNum(int num) {

            }
        });
    }

    public void btnSelectAll() {
        // The count shown is the full size of the list on the current surface, for example 12 when
        // a style has 12 songs.
        if (surface) {
            styleSongsAdapter.selectAll();
            tvChoiceCount.setText(sortSongList.size() + "");
        } else {
            styleAdapter.selectAll();
            tvChoiceCount.setText(styleList.size() + "");
        }
        setAdapterData(true);
    }

    public void btnNeverAll() {
        // Clears every check on the current surface and resets the counter to 0.
        if (surface) {
            styleSongsAdapter.neverAll();
        } else {
            styleAdapter.neverAll();
        }
        tvChoiceCount.setText("0");
        setAdapterData(false);
    }

    /**
     * Only syncs the select-all checkbox and its label; adapter state is left unchanged.
     */
    public void setAdapterData(boolean isChecked) {
        if (isChecked) {
            cbChoiceAll.setChecked(true);
            tvChoiceAll.setText(R.string.cancel_choice);
        } else {
            cbChoiceAll.setChecked(false);
            tvChoiceAll.setText(R.string.choice_all);
        }
    }

    /**
     * A long press only enters selection mode from the normal state, that is, when the operation
     * bar is visible. It shakes the list and switches the unit label to the given one.
     */
    private void startChoice(RecyclerView list, int unit) {
        if (list != null && rlOperation.getVisibility() == View.VISIBLE) {
            Animation myAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shage_x);
            myAnimation.reset();
            myAnimation.setFillAfter(true);
            list.startAnimation(myAnimation);
            // Swaps the operation bar for the selection bar, marks the current adapter's visible
            // flag and posts MessageEvent(1).
            setViewState(false);
            tvUnit.setText(unit);
        }
    }

    /**
     * The surface flag changes only when both layouts are bound. Each call also ends with
     * setViewState(true), so switching surfaces always leaves selection mode.
     */
    public void setRecyclerState(boolean state) {
        if (rlStyle != null && rlSongStyle != null) {
            if (state) {
                surface = false;
                rlStyle.setVisibility(View.VISIBLE);
                rlSongStyle.setVisibility(View.GONE);
            } else {
                surface = true;
                rlStyle.setVisibility(View.GONE);
                rlSongStyle.setVisibility(View.VISIBLE);
            }
            setViewState(true);
        }
    }

    /**
     * With visible true, the normal operation bar shows, the adapter's visible flag turns false,
     * all checks are cleared and MessageEvent(0) is posted. With false, the selection bar shows,
     * the flag turns true and MessageEvent(1) is posted. The mode icon is then reloaded from the
     * saved column count for the current surface.
     */
    public void setViewState(boolean visible) {
        if (rlOperation == null) {
            return;
        }
        if (visible) {
            rlOperation.setVisibility(View.VISIBLE);
            rlChoice.setVisibility(View.GONE);
            cbChoiceAll.setChecked(false);

            EventBus.getDefault().post(new MessageEvent(0));
        } else {
            rlOperation.setVisibility(View.GONE);
            rlChoice.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new MessageEvent(1));
        }
        if (surface) {
            if (styleSongsAdapter != null) {
                styleSongsAdapter.visible = !visible;
                if (visible)
                    btnNeverAll();
                styleSongsAdapter.notifyDataSetChanged();
            }
            setReModeIcon(SharePreferenceUtil.getPrefInt(getActivity(), "style_song_mode", 3));
        } else {
            tvQuickSongs.setText(R.string.style);
            if (styleAdapter != null) {
                styleAdapter.visible = !visible;
                if (visible)
                    btnNeverAll();
                styleAdapter.notifyDataSetChanged();
            }
            setReModeIcon(SharePreferenceUtil.getPrefInt(getActivity(), "style_mode", 3));
        }
    }

    /**
     * Returns true when the back press was used: first it leaves selection mode, then it goes from
     * the songs surface back to the styles. It returns false on the style list in normal mode, so
     * the caller can handle the press.
     */
    public boolean onBackListener() {
        if (rlChoice.getVisibility() == View.VISIBLE) {
            setViewState(true);
            return true;
        }
        Log.i(TAG, "surface = " + surface);
        if (surface) {
            llRefreshing.setVisibility(View.GONE);
            setRecyclerState(true);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mode:
                if (surface) {
                    // Resetting the adapter forces a full rebind after the span change. Each press
                    // toggles 3 to 1 or 1 to 3 columns and saves the new count, for example 3
                    // becomes 1 with the grid icon and the preference set to 1.
                    rvSongStyle.setAdapter(styleSongsAdapter);
                    if (gridSongsLayoutManager.getSpanCount() == 1) {
                        gridSongsLayoutManager.setSpanCount(3);
                        setReModeIcon(3);
                        SharePreferenceUtil.setPrefInt(getActivity(), "style_song_mode", 3);
                    } else {
                        gridSongsLayoutManager.setSpanCount(1);
                        setReModeIcon(1);
                        SharePreferenceUtil.setPrefInt(getActivity(), "style_song_mode", 1);
                    }
                } else {
                    rvStyle.setAdapter(styleAdapter);
                    if (gridLayoutManager.getSpanCount() == 1) {
                        gridLayoutManager.setSpanCount(3);
                        setReModeIcon(3);
                        SharePreferenceUtil.setPrefInt(getActivity(), "style_mode", 3);
                    } else {
                        gridLayoutManager.setSpanCount(1);
                        setReModeIcon(1);
                        SharePreferenceUtil.setPrefInt(getActivity(), "style_mode", 1);
                    }
                }
                break;
            case R.id.tv_cancel:
            case R.id.iv_back:
                onBackListener();
                break;
            case R.id.iv_song_position:
                // getCurrPosition returns -1 when there is no position to jump to, and then
                // nothing scrolls.
                int currentPosition = styleSongsAdapter.getCurrPosition();
                Log.i(TAG, "currPosition=" + currentPosition);
                if (currentPosition != -1) {
                    if (rvSongStyle.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) rvSongStyle.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
                    } else
                        rvSongStyle.getLayoutManager().scrollToPosition(currentPosition);
                }
                break;
            case R.id.iv_style_position:
                int position = styleAdapter.getCurrPosition();
                Log.i(TAG, "position=" + position);
                if (position != -1) {
                    if (rvStyle.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) rvStyle.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else
                        rvStyle.getLayoutManager().scrollToPosition(position);
                }
                break;
            case R.id.ll_choice:
                // The checkbox is flipped here before the select-all or clear-all helpers set it
                // again, so the bar behaves as one toggle.
                if (cbChoiceAll.isChecked()) {
                    cbChoiceAll.setChecked(false);
                    btnNeverAll();
                } else {
                    cbChoiceAll.setChecked(true);
                    btnSelectAll();
                }
                break;
            case R.id.tv_refresh_data:
                // Asks the DLNA service, if present, to fetch music from the device.
                if (application.mIngenicDlnaService != null)
                    application.mIngenicDlnaService.getMusicFromDevice();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are dropped before the root view is detached and nulled, so later
        // handler work cannot reach a view that has been released.
        stopAll();
        if (songDaoImpl != null)
            songDaoImpl.onStop();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }

    @Override
    protected int setContentView() {
        return R.layout.tab_style_fragment;
    }

    @Override
    public void moreClick(View v, int position) {
        // The position indexes sortSongList, and the popup is created with the value 2 and
        // anchored at the bottom of the window.
        morePopupWindow = new MorePopupWindow(getActivity(), this, position, 2);
        morePopupWindow.setSongName(sortSongList.get(position).getName());
        morePopupWindow.setOnDismissListener(this);
        morePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
        // Shared by the more, song-info and add-to-sheet popups, and it only forgets
        // morePopupWindow.
        morePopupWindow = null;
    }

    @Override
    public void menuClick(View v, int position) {
        switch (v.getId()) {
            case R.id.rl_current_play:
                addSongList.clear();
                addSongList.add(sortSongList.get(position));
                // The third argument is 0 for the play-now item and 1 for the play-next item.
                application.mToolsUtil.addSongsToPlayList(getActivity(), addSongList, 0);
                break;
            case R.id.rl_next_play:
                addSongList.clear();
                addSongList.add(sortSongList.get(position));
                application.mToolsUtil.addSongsToPlayList(getActivity(), addSongList, 1);
                break;
            case R.id.rl_music_info:
                SongInfoWindow songInfoWindow = new SongInfoWindow(getActivity());
                songInfoWindow.setDetailInfo(sortSongList.get(position));
                songInfoWindow.setOnDismissListener(this);
                songInfoWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_find_album:
                startAlbumActivity(sortSongList.get(position));
                break;
            case R.id.rl_add_manage:
                Song song = sortSongList.get(position);
                // Returns without a popup if the list holds null at this position.
                if (song == null) {
                    return;
                }
                addSongSheetPopupWindow = new AddSongSheetPopupWindow(getActivity(), this, song);
                addSongSheetPopupWindow.setOnDismissListener(this);
                addSongSheetPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    private void startAlbumActivity(Song song) {
        // Opens SortsActivity with type key 2, and the song's album name, album image and path as
        // extras.
        Intent intent = new Intent(getActivity(), SortsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type_key", 2);
        bundle.putString("extra_type_value", song.getAlbum());
        bundle.putString("extra_type_url", song.getAlbumImage());
        bundle.putString("extra_type_song_path", song.getPath());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void OnItemClick(int position, Song song, ArrayList<SheetInfo> sheetInfo) {
        // Index 0 creates a new sheet holding the song. Any other index adds the song to
        // sheetInfo.get(position).
        if (position == 0) {
            application.mToolsUtil.createSongSheetAddSong(getActivity(), song, sheetInfo);
        } else {
            application.mToolsUtil.addSongToSheet(getActivity(), song, sheetInfo.get(position));
        }
    }

    /**
     * With sign true, the panel shows the no-song tip and refresh button only while
     * application.refresh is set, and is hidden otherwise. With sign false, the panel always shows
     * the tip when the flag is set, or the not-connected text without the button.
     */
    public void setRefreshState(boolean sign) {
        if (llRefreshing == null) {
            return;
        }
        if (sign) {
            if (application.refresh) {
                tvRefreshing.setText(R.string.no_song_list_tip);
                tvRefreshData.setVisibility(View.VISIBLE);
                llRefreshing.setVisibility(View.VISIBLE);
            } else
                llRefreshing.setVisibility(View.GONE);
        } else {
            llRefreshing.setVisibility(View.VISIBLE);
            if (application.refresh) {
                tvRefreshing.setText(R.string.no_song_list_tip);
                tvRefreshData.setVisibility(View.VISIBLE);
            } else {
                tvRefreshing.setText(R.string.unconnect_not_style_list);
                tvRefreshData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works out which of two strings each label was showing by comparing it with the resource
     * text, then sets that resource again so it is reloaded after a language change. The header is
     * reset to plain "Style".
     */
    private void setTextString() {
        if (tvChoiceAll.getText().equals(getResources().getString(R.string.choice_all))) {
            tvChoiceAll.setText(R.string.choice_all);
        } else {
            tvChoiceAll.setText(R.string.cancel_choice);
        }
        if (tvUnit.getText().equals(getActivity().getResources().getString(R.string.unit_sort))) {
            tvUnit.setText(R.string.unit_sort);
        } else {
            tvUnit.setText(R.string.unit_piece);
        }
        tvQuickSongs.setText(R.string.style);
    }

    @Override
    public void onEventMainThread(MessageToAll msg) {
        super.onEventMainThread(msg);
        String str = msg.getMessage();
        // Messages with empty text are ignored, and unknown text falls through without effect.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.equals("update_owner_languger")) {
            setTextString();
            ViewUtil.updateViewLanguage(view);
        } else if (str.equals("update_device_no_connect")) {
            // On disconnect, stops the refresh animation, returns to the style surface and shows
            // the not-connected panel. A device update with conn -1 does the same.
            refreshLayout.finishRefresh();
            setRecyclerState(true);
            setRefreshState(false);
        } else if (str.equals("msg_update_device")) {
            int conn = msg.getConn();
            if (conn == -1) {
                Log.i(TAG, "MSG_UPDATE_DEVICE  conn == -1");
                refreshLayout.finishRefresh();
                setRecyclerState(true);
                setRefreshState(false);
            } else if (conn == 1) {
                setRefreshState(true);
            }
        } else if (str.equals("load_song_start")) {
            setRefreshState(true);
        } else if (str.equals("load_song_finish_fail")) {
            setRefreshState(false);
        } else if (str.equals("msg_update_song_change")) {
            // styleAdapter is not null-checked here, so this relies on initView having run.
            styleAdapter.notifyDataSetChanged();
            if (styleSongsAdapter != null)
                styleSongsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the delayed hide runnables, kept apart from handler so the scroll listeners can cancel
     * them with removeCallbacks.
     */
    private Handler mHandler = new Handler();
    private Runnable mStyleLetterThread = new Runnable() {
        @Override
        public void run() {
            // The side bar is hidden only while no finger is on it, and the style locate button is
            // always hidden.
            if (!mBarListStyle.isFinger)
                mBarListStyle.setVisibility(View.GONE);
            ivStylePosition.setVisibility(View.GONE);
        }
    };
    private Runnable mLetterThread = new Runnable() {
        @Override
        public void run() {
            // Hides the song locate button 2000 ms after the song list stops scrolling, unless
            // scrolling resumes first.
            ivSongPosition.setVisibility(View.GONE);
        }
    };
}
