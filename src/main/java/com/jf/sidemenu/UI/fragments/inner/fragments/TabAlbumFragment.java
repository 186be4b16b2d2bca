/*
 * Lists the albums found in the song store as a grid or a single-column list, with
 * pull-to-refresh, a letter side bar and a multi-select mode. lazyLoad starts the refresh header,
 * whose listener calls initAllData. initAllData queries songs asynchronously, turns each
 * qualifying song into a ClassifyInfo, sorts them on a worker thread, appends them to albumList
 * and posts INIT_RESOURCE. The handler then hands the list to AlbumAdapter on its own looper.
 * setViewState switches between normal and selection mode and announces each switch over EventBus,
 * while onEventMainThread reacts to connection and language broadcasts by updating the status
 * banner.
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
import com.jf.sidemenu.adapters.AlbumAdapter;
import com.jf.sidemenu.context.BaseFragment;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemLongClickListener;
import com.jf.sidemenu.models.MessageEvent;
import com.jf.sidemenu.models.MessageToAll;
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

import org.greenrobot.eventbus.EventBus;

public class TabAlbumFragment extends BaseFragment  implements View.OnClickListener {
    private static final String TAG ="TabAlbumFragment";
    /**
     * Message code posted by initAllData once albumList has been rebuilt; it is the only value the
     * handler acts on.
     */
    private static final int INIT_RESOURCE = 0;
    private AlbumAdapter albumAdapter;
    @BindView(R.id.rv_album)
    RecyclerView albumRecyclerView;

    /**
     * Shared by the loader thread, which appends to it, and by the handler and listeners, which
     * read its size to detect an empty result, an all-selected state or a click past the data.
     */
    public ArrayList<ClassifyInfo> albumList = new ArrayList<>();

    private Thread mThread=null;
    public boolean isFirstInit = true;
    public boolean needUpdate = false;
    /**
     * Separate from handler below; it only schedules the delayed hiding of the side bar in
     * mLetterThread.
     */
    private Handler mHandler = new Handler();
    @BindView(R.id.bar_list)
    AZWaveSideBarView mBarList;
    /**
     * Hides the letter bar and the quick-position button, but leaves them up while a finger is
     * still on the bar (mBarList.isFinger), so the bar does not vanish mid-drag.
     */
    private Runnable mLetterThread = new Runnable() {
        @Override
        public void run() {
            if(!mBarList.isFinger){
                mBarList.setVisibility(View.GONE);
                ivQuickPosition.setVisibility(View.GONE);
            }
        }
    };

    @BindView(R.id.swipe_refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_choice_all)
    TextView tvChoiceAll;
    @BindView(R.id.tv_choice_count)
    TextView tvChoiceCount;
    @BindView(R.id.tv_cancel)
    AppTextView tvCancel;
    @BindView(R.id.ll_refreshing)
    public LinearLayout llRefreshing;
    @BindView(R.id.tv_refreshing)
    public TextView tvRefreshing;

    @BindView(R.id.tv_quick_songs)
    AppTextView tvQuickSongs;

    @BindView(R.id.tv_refresh_data)
    public TextView tvRefreshData;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_choice)
    LinearLayout llChoice;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.rl_choice)
    RelativeLayout rlChoice;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.cb_choice_all)
    CheckBox cbChoiceAll;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_quick_position)
    ImageView ivQuickPosition;
    /**
     * Created in initView and shared with the adapter, so changing its span count in onClick
     * switches both the layout and the adapter.
     */
    private GridLayoutManager gridLayoutManager;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "isVisibleToUser = " + isVisibleToUser);
        // Cancels Glide loads tied to the recycler view once the tab is hidden, so images stop
        // loading off screen; the activity check avoids calling Glide after detachment.
        if(!isVisibleToUser && getActivity() != null){
            GlideApp.with(getActivity()).clear(albumRecyclerView);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, which
     * lets the loader thread hand results over to the views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INIT_RESOURCE) {
                if (mThread!=null){
                    stopThread();
                }
                refreshLayout.finishRefresh();
                // An empty albumList covers both an empty song query and a query where every album
                // name was blank or "unknown"; the banner then explains there is no album list and
                // the refresh-data button is hidden.
                if (albumList.size() == 0) {
                    llRefreshing.setVisibility(View.VISIBLE);
                    tvRefreshing.setText(R.string.not_get_album_list);
                    tvRefreshData.setVisibility(View.GONE);
                } else {
                    // The adapter is attached to the recycler only here and in the mode switch, so
                    // no rows show until the first load finishes; data is set before attaching.
                    albumAdapter.setData(albumList);
                    if (albumRecyclerView == null) {
                        Log.i(TAG, "albumRecyclerView == null");
                        return;
                    }
                    llRefreshing.setVisibility(View.GONE);
                    albumRecyclerView.setAdapter(albumAdapter);
                }
            }
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.tab_album_fragment;
    }

    @Override
    protected void initView() {
        // The saved span count defaults to 3 (grid); onClick only ever stores 1 or 3.
        int mode = SharePreferenceUtil.getPrefInt(getActivity(),"album_mode",3);
        gridLayoutManager = new GridLayoutManager(getActivity(), mode);
        setReModeIcon(mode);
        tvUnit.setText(R.string.unit_sheet);
        tvQuickSongs.setText(R.string.album_art);
        cbChoiceAll.setChecked(false);
        // Runs before albumAdapter exists, so only the bars and the EventBus post happen here, not
        // the adapter update.
        setViewState(true);
        ivHome.setVisibility(View.GONE);
        albumAdapter = new AlbumAdapter(getActivity(),gridLayoutManager);
        albumAdapter.setFooterView(getActivity(), R.layout.footer_item);
        albumRecyclerView.setLayoutManager(gridLayoutManager);
        ((SimpleItemAnimator)albumRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    /**
     * A span count of 3 shows line_icon_bg and any other count shows grid_icon_bg.
     */
    private void setReModeIcon(int mode){
        if (mode == 3){
            ivMode.setImageResource(R.drawable.line_icon_bg);
        } else {
            ivMode.setImageResource(R.drawable.grid_icon_bg);
        }
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        ivMode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llChoice.setOnClickListener(this);
        tvRefreshData.setOnClickListener(this);
        ivQuickPosition.setOnClickListener(this);

        albumRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // While the list moves, a pending hide is cancelled and the bar and
                        // quick-position button are shown; once idle the hide is re-armed for 2000
                        // ms, so the bar stays up until scrolling has stopped for two seconds.
                        mHandler.removeCallbacks(mLetterThread);
                        mBarList.setVisibility(View.VISIBLE);
                        ivQuickPosition.setVisibility(View.VISIBLE);
                        // Tells the adapter false while dragging or settling and true once idle;
                        // the adapter decides what that flag controls.
                        albumAdapter.setScrolling(false);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        albumAdapter.setScrolling(true);
                        mHandler.postDelayed(mLetterThread, 2000);
                        break;
                }
            }
        });


        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initAllData();
            }
        });
        // Only pull-down refresh is wanted; disabling content while refreshing blocks taps on
        // stale rows until the handler finishes the refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setDisableContentWhenRefresh(true);

        albumAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (ClickUtil.isFastDoubleClick(getActivity())){
                    return;
                }
                // Positions past the end of albumList, for example the footer row added in
                // initView, open nothing.
                if (position >= albumList.size()) return;
                Intent intent = new Intent(getActivity(), SortsActivity.class);
                Bundle bundle = new Bundle();
                // The album name, cover image and one song path travel as extras to SortsActivity.
                bundle.putInt("extra_type_key", 2);
                bundle.putString("extra_type_value",albumList.get(position).getClssify_name());
                bundle.putString("extra_type_url",albumList.get(position).getAlbum_img());
                bundle.putString("extra_type_song_path",albumList.get(position).getSong_path());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        albumAdapter.setRecyclerItemLongClickListener(new OnRecyclerItemLongClickListener() {
            @Override
            public boolean onRecyclerItemLongClick(int position) {
                if(position >= albumList.size()) return true;
                // Only enters selection mode from normal mode (operation bar visible); a long
                // press while already selecting does nothing but is still consumed by returning
                // true.
                if(albumRecyclerView != null && rlOperation.getVisibility() == View.VISIBLE){
                    Animation alphaAni = AnimationUtils.loadAnimation(getActivity(), R.anim.shage_x);
                    alphaAni.reset();
                    alphaAni.setFillAfter(true);
                    albumRecyclerView.startAnimation(alphaAni);

                    setViewState(false);
                }
                return true;
            }
        });

        albumAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onClick(View view, int count) {
                tvChoiceCount.setText(count+"");
                // The adapter reports how many rows are checked; with 5 albums, a count of 5 shows
                // the cancel-choice label and a checked box, while 4 shows the choose-all label.
                if(count == albumList.size()){
                    tvChoiceAll.setText(R.string.cancel_choice);
                    cbChoiceAll.setChecked(true);
                }else{
                    tvChoiceAll.setText(R.string.choice_all);
                    cbChoiceAll.setChecked(false);
                }
            }
        });

        mBarList.setOnLetterChangeListener(new AZWaveSideBarView.OnLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {
                int position = albumAdapter.getSortLettersFirstPosition(letter);
                // The adapter returns -1 when no album starts with the touched letter, and the
                // list then stays where it is.
                if (position != -1) {
                    // GridLayoutManager extends LinearLayoutManager, so this branch normally runs
                    // and puts the first matching album at the very top with offset 0.
                    if(albumRecyclerView.getLayoutManager() instanceof LinearLayoutManager){
                        ((LinearLayoutManager)albumRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }else{
                        albumRecyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        isFirstInit = false;
        needUpdate = false;
        // When application.refresh is set, no automatic load is started here.
        if (application.refresh) return;
        // Shows the refresh header and fires the OnRefreshListener, which calls initAllData.
        refreshLayout.autoRefresh();
    }

    private void initAllData() {
        setRefreshState(true);
        // Cleared before the async query so the handler sees an empty list if the query yields
        // nothing usable.
        albumList.clear();
        songDaoImpl.findAllAlbumAsync(songs -> {
            ArrayList<ClassifyInfo> albums = new ArrayList<>();
            if(songs != null && songs.size() > 0){
                for(int i = 0 ;i<songs.size();i++) {
                    // Skips songs whose trimmed album name is empty or exactly "unknown"; every
                    // other song adds its own entry, so songs from one album each produce one
                    // entry here.
                    if(!TextUtils.isEmpty(((Song) songs.get(i)).getAlbum().trim()) && !((Song) songs.get(i)).getAlbum().trim().equals("unknown")){
                        ClassifyInfo classifyInfo = new ClassifyInfo();
                        classifyInfo.setClssify_name(((Song) songs.get(i)).getAlbum());
                        classifyInfo.setAlbum_img(((Song) songs.get(i)).getAlbumImage());
                        classifyInfo.setSong_path(((Song) songs.get(i)).getPath());
                        classifyInfo.setAlbum_name(((Song) songs.get(i)).getAlbum().trim());
                        if (TextUtils.isEmpty(classifyInfo.getClssify_name().trim())) {
                            classifyInfo.setSortFirstLetter("#");
                        } else {
                            // The first character is converted with Pinyin and its first letter
                            // upper-cased: "blue" gives "B", while "1989" gives "1", which is
                            // outside A to Z and is filed under "#".
                            String firstLeter = Pinyin.toPinyin(classifyInfo.getClssify_name().trim().charAt(0)).substring(0, 1).toUpperCase();
                            if (TextUtils.isEmpty(firstLeter)) {
                                classifyInfo.setSortFirstLetter("#");
                            } else {
                                char firstChar = firstLeter.charAt(0);
                                if (firstChar >= 'A' && firstChar <= 'Z') {
                                    classifyInfo.setSortFirstLetter(firstLeter);
                                } else {
                                    classifyInfo.setSortFirstLetter("#");
                                }
                            }
                        }
                        albums.add(classifyInfo);
                    }
                }
                Log.i(TAG, "---album list size = "+albums.size());
                // Splitting and sorting run off the callback thread; the result is passed back
                // through handler rather than touching views here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ClassifyInfo> arrayList = new ArrayList<>();//中文
                        ArrayList<ClassifyInfo> arrayList1 = new ArrayList<>();//其他
                        for (ClassifyInfo classifyInfo : albums) {
                            String album = classifyInfo.getClssify_name().trim();
                            if(!TextUtils.isEmpty(album) && album.length() > 0) {
                                // whether the first character is a CJK ideograph
                                String firstCode  = String.valueOf(album.charAt(0));
                                if (firstCode.matches("[\u4e00-\u9fa5]")) {
                                    arrayList.add(classifyInfo);
                                }else{
                                    arrayList1.add(classifyInfo);
                                }
                            }else{
                                arrayList1.add(classifyInfo);
                            }
                        }

                        // Each group is sorted on its own with SortByNameA2Z_Classify, then names
                        // not starting with a CJK ideograph are placed before those that do, e.g.
                        // "Blue" and "1989" ahead of any Chinese title.
                        Collections.sort(arrayList , new SortByNameA2Z_Classify());
                        Collections.sort(arrayList1 , new SortByNameA2Z_Classify());
                        albums.clear();
                        albums.addAll(arrayList1);
                        albums.addAll(arrayList);
                        albumList.addAll(albums);
                        handler.sendEmptyMessage(INIT_RESOURCE);
                    }
                }).start();
            }else{
                // A null or empty song list still sends INIT_RESOURCE, so the refresh spinner
                // stops and the empty banner appears.
                handler.sendEmptyMessage(INIT_RESOURCE);
            }
        });
    }

    public void btnSelectAll(){
        albumAdapter.selectAll();
        // Shows the full albumList size as the selected count, matching what the checkbox listener
        // compares against.
        tvChoiceCount.setText(albumList.size()+"");
        setAdapterData(true);
    }

    public void btnNeverAll(){
        albumAdapter.neverAll();
        tvChoiceCount.setText("0");
        setAdapterData(false);
    }

    /**
     * true means normal mode: the operation bar is shown, MessageEvent(0) is posted and any
     * selection is cleared; false means selection mode, with the choice bar shown and
     * MessageEvent(1) posted.
     */
    public void setViewState(boolean mode){
        // Returns early when the views are not bound yet or have been released.
        if(rlOperation == null) return;
        if(mode){
            rlOperation.setVisibility(View.VISIBLE);
            rlChoice.setVisibility(View.GONE);
            cbChoiceAll.setChecked(false);
            EventBus.getDefault().post(new MessageEvent(0));
        }else{
            rlOperation.setVisibility(View.GONE);
            rlChoice.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MessageEvent(1));
        }

        if(albumAdapter != null){
            // The adapter's visible flag is the inverse of mode, so it is true only in selection
            // mode.
            albumAdapter.visible = !mode;
            if(mode)btnNeverAll();
            albumAdapter.notifyDataSetChanged();
        }
    }

    public void setAdapterData(boolean isChecked){
        if(isChecked){
            cbChoiceAll.setChecked(true);
            tvChoiceAll.setText(R.string.cancel_choice);
        }else{
            cbChoiceAll.setChecked(false);
            tvChoiceAll.setText(R.string.choice_all);
        }
    }

    /**
     * Returns true when the back press was used to leave selection mode, false when the caller
     * should handle it.
     */
    public boolean onBackListener(){
        if(rlChoice.getVisibility() == View.VISIBLE){
            setViewState(true);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackListener();
                break;
            case R.id.iv_quick_position:
                // getCurrPosition returns -1 when there is no position to jump to, and the button
                // then does nothing.
                int position = albumAdapter.getCurrPosition();
                Log.i(TAG, "position="+position);
                if(position == -1) break;

                if(albumRecyclerView.getLayoutManager() instanceof LinearLayoutManager){
                    ((LinearLayoutManager)albumRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }else{
                    albumRecyclerView.getLayoutManager().scrollToPosition(position);
                }
                break;
            case R.id.ll_choice:
                if(cbChoiceAll.isChecked()){
                    cbChoiceAll.setChecked(false);
                    btnNeverAll();
                }else{
                    cbChoiceAll.setChecked(true);
                    btnSelectAll();
                }
                break;
            case R.id.iv_mode:
                // Re-attaching the adapter drops the existing row views so every row is rebuilt
                // for the new span count.
                albumRecyclerView.setAdapter(albumAdapter);
                // Toggles between 1 and 3 columns and stores the choice under album_mode, which
                // initView reads on the next creation.
                if(gridLayoutManager.getSpanCount() == 1){
                    gridLayoutManager.setSpanCount(3);
                    setReModeIcon(3);
                    SharePreferenceUtil.setPrefInt(getActivity(), "album_mode", 3);
                }else{
                    gridLayoutManager.setSpanCount(1);
                    setReModeIcon(1);
                    SharePreferenceUtil.setPrefInt(getActivity(), "album_mode", 1);
                }
                break;
            case R.id.tv_cancel:
                setViewState(true);
                break;
            case R.id.tv_refresh_data:
                // Asks the DLNA service to pull the music list from the device only when that
                // service is present; otherwise the tap has no effect.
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
        // Detaches the cached root view from its parent and drops it before the pending messages
        // are removed.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        stopAll();
    }

    private void stopThread(){
        if(mThread != null){
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    public void stopAll() {
        stopThread();
        // removeCallbacksAndMessages(null) drops every queued INIT_RESOURCE, so a load finishing
        // now does not reach the views through a message that is already queued.
        if(handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * With isVisible true, the banner is shown with the no-song tip and refresh button only while
     * application.refresh is set, and hidden otherwise; with false, the banner is always shown,
     * using the disconnected text and no button when refresh is not set.
     */
    public void setRefreshState(boolean isVisible) {
        if(llRefreshing == null) return;
        if (isVisible) {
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
                tvRefreshing.setText(R.string.unconnect_not_album_list);
                tvRefreshData.setVisibility(View.GONE);
            }
        }
    }

    /**
     *  resetting text
     */
    private void setTextString() {
        // Keeps whichever label the button had, choose-all or cancel-choice, by comparing its
        // current text to choice_all, then reloads the unit and title strings.
        if(tvChoiceAll.getText().equals(getResources().getString(R.string.choice_all))){
            tvChoiceAll.setText(R.string.choice_all);
        }else{
            tvChoiceAll.setText(R.string.cancel_choice);
        }
        tvUnit.setText(R.string.unit_sheet);
        tvQuickSongs.setText(R.string.album_art);
    }

    @Override
    public void onEventMainThread(MessageToAll event) {
        super.onEventMainThread(event);
        String msgType = event.getMessage();
        if (TextUtils.isEmpty(msgType)) return;
        if (msgType.equals("update_owner_languger")) {//update the given activity language
            setTextString();
            ViewUtil.updateViewLanguage(view);
        } else if (msgType.equals("update_device_no_connect")) {
            refreshLayout.finishRefresh();
            setRefreshState(false);
        } else if (msgType.equals("msg_update_device")) {
            int conn = event.getConn();
            // Only -1 and 1 change the banner; any other conn value is ignored.
            if (conn == -1) {// disconnected
                Log.i(TAG, "MSG_UPDATE_DEVICE  conn == -1");
                refreshLayout.finishRefresh();
                setRefreshState(false);
            } else if (conn == 1) {
                setRefreshState(true);
            }
        } else if (msgType.equals("load_song_start")) {
            setRefreshState(true);
        }else if (msgType.equals("load_song_finish_fail")) {
            setRefreshState(false);
        }else if (msgType.equals("msg_update_song_change")) {
            // Song data changed elsewhere, so rows are redrawn without reloading albumList.
            albumAdapter.notifyDataSetChanged();
        }
    }

}
