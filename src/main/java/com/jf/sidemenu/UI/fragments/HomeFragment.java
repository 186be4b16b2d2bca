/*
 * Shows six music-library tabs in a paging view and keeps the locally stored device database
 * records in step with the device. EventBus messages start the sync: getScanStateInit checks the
 * scan state off the main thread, then initDbData marks every tab stale and runs a worker that
 * fetches the device's database list into application.dbList. The worker posts UPDATE_DB_INFO to
 * mHandler, which compares that list with the stored DbInfoParam records and sets
 * application.refresh. refreshFragment then resets the selected tab and reloads it if it is stale.
 * The application fields and each tab's needUpdate and isFirstInit flags are state shared across
 * these steps, and initView must run before initData.
 */
package com.jf.sidemenu.UI.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.activity.CDGraspActivity;
import com.jf.sidemenu.UI.fragments.inner.fragments.TabAlbumFragment;
import com.jf.sidemenu.UI.fragments.inner.fragments.TabArtistFragment;
import com.jf.sidemenu.UI.fragments.inner.fragments.TabFolderFragment;
import com.jf.sidemenu.UI.fragments.inner.fragments.TabSongFragment;
import com.jf.sidemenu.UI.fragments.inner.fragments.TabSongSheetListFragment;
import com.jf.sidemenu.UI.fragments.inner.fragments.TabStyleFragment;
import com.jf.sidemenu.adapters.MainPagerAdapter;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.DbInfoDao;
import com.jf.sidemenu.interfaces.SongDao;
import com.jf.sidemenu.models.DbInfoDaoImpl;
import com.jf.sidemenu.models.MessageEvent;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.models.SongDaoImpl;
import com.jf.sidemenu.widget.DialogThridUtils;
import com.jf.sidemenu.widget.SlidingTabLayout;
import com.jf.sidemenu.widget.SlidingViewPager;
import com.jf.utile.ClickUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.Constant;
import com.sollenex.protocol.DbInfoParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements TabHost.OnTabChangeListener {

    private static String TAG = "HomeFragment";
    public SlidingTabLayout tbMenu;
    private SlidingViewPager viewPager;
    /**
     * Title resources in page order. Index i labels fragment i as added in initData, and the
     * switch cases 0 to 5 in refreshAll, refreshClassify and setFragmentView use the same order,
     * so all four must change together.
     */
    private int[] tabNames = {R.string.playlist_management, R.string.folder, R.string.all_songs, R.string.album_art, R.string.artist, R.string.style};

    /**
     * The six pages are created once in initData. This class reads and writes their needUpdate and
     * isFirstInit flags directly to decide when each page reloads.
     */
    public TabSongSheetListFragment tabSongSheetListFragment;
    public TabFolderFragment tabFolderFragment;
    public TabSongFragment tabSongFragment;
    public TabAlbumFragment tabAlbumFragment;
    public TabArtistFragment tabArtistFragment;
    public TabStyleFragment tabStyleFragment;


    private ArrayList<Fragment> fragments;
    private MainPagerAdapter mainPagerAdapter;
    private DbInfoDao dbInfoDaoImpl;
    private SlidingApplication application;
    View rootView;
    private SongDao songDaoImpl;
    /**
     * The newest device-fetch worker. mHandler drops any UPDATE_DB_INFO whose obj is not this
     * exact thread, so a fetch superseded by a later initDbData or stopThread has no effect.
     */
    private Thread mThread = null;
    /**
     * Stays true until the first UPDATE_DB_INFO is handled. Until then, a scan-finished message
     * starts initDbData; after that, such messages are ignored.
     */
    private boolean isFirstScan = true;

    /**
     * Message what-code that the fetch worker sends to mHandler.
     */
    private static final int UPDATE_DB_INFO = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and initData look up their views through rootView, so it must be set before
        // they run.
        rootView = inflater.inflate(R.layout.tabs_viewpager_layout, container, false);
        this.application = SlidingApplication.getInstance();
        dbInfoDaoImpl = new DbInfoDaoImpl();
        songDaoImpl = new SongDaoImpl();

        // initView finds tbMenu and viewPager, and initData wires the adapter to them, so this
        // order is required.
        initView();
        initData();
        // The isRegistered check keeps a repeated onCreateView from registering this instance
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Queries the scan state on a new thread so the blocking call stays off the caller's thread.
     * If a scan is running, nothing more happens here; a later msg_update_scan_state with
     * param_int1 1 starts initDbData while isFirstScan is still true.
     */
    public void getScanStateInit() {
        Log.i(TAG, "getScanStateInit()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (application.mToolsUtil.getScanState(getActivity())) {
                    Log.i(TAG, "scan...");
                } else {
                    // Posts through mHandler so initDbData runs on the handler's thread rather
                    // than this worker.
                    mHandler.post(() -> initDbData());
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread; the getScanStateInit worker posts it there. Clears edit
     * selections, marks every tab stale, then starts a single device fetch.
     */
    public void initDbData() {
        Log.i(TAG, "initDbData()");
        application.editSongs.clear();
        application.classifyNames.clear();

        // Every tab is marked stale before the fetch. Whichever tab is selected when the result
        // arrives is reloaded, and each other tab is reloaded when it is next selected.
        setUpdateState();
        // Drops the previous worker first; replacing mThread makes the handler ignore any result
        // the old worker still posts.
        if (mThread != null)
            stopThread();
        mThread = new Thread(() -> {
            // Nothing is fetched while the client connection is closed. No message is posted, so
            // the tabs stay marked stale.
            if (application.clientOpen) {
                if (application.mToolsUtil.getDeviceDbInfo(getActivity())) {
                    // The sending thread goes in obj so handleMessage can match it against
                    // mThread.
                    mHandler.obtainMessage(UPDATE_DB_INFO, Thread.currentThread()).sendToTarget();
                } else {
                    // one retry if the first fetch fails
                    if (application.mToolsUtil.getDeviceDbInfo(getActivity())) {
                        mHandler.obtainMessage(UPDATE_DB_INFO, Thread.currentThread()).sendToTarget();
                    }
                }
            }
        });
        mThread.start();
    }

    /**
     * Interrupting only sets the thread's interrupt flag, so a blocking fetch may still finish and
     * post. Clearing mThread makes that late message fail the identity check in handleMessage.
     */
    public void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Adds one titled tab per tabNames entry; any exception is logged instead of propagating.
     * initData sets the titles again after wiring the pager.
     */
    private void initView() {
        tbMenu = rootView.findViewById(R.id.tb_menu);
        viewPager = rootView.findViewById(R.id.viewPager);
        try {
            for (int i = 0; i < tabNames.length; i++) {
                tbMenu.addTab(tbMenu.newTab().setText(tabNames[i]));
            }
        } catch (Exception e) {
            Log.e(TAG, "initTab e:" + e);
        }
    }

    /**
     * Resets the selected tab's edit or view state first, then reloads that tab if it needs it.
     */
    private void refreshFragment() {
        setFragmentView();
        refreshAll();
    }

    /**
     * Acts only on the selected tab and returns early if its fragment is null. Unselected tabs
     * keep needUpdate true until onTabSelected calls refreshFragment for them.
     */
    private void refreshAll() {
        int select = tbMenu.getSelectedTabPosition();
        Log.i(TAG, "select = " + select);
        switch (select) {
            case 0:
                if (tabSongSheetListFragment == null)
                    return;
                Log.i(TAG, "tabSongSheetListFragment.needUpdate = " + tabSongSheetListFragment.needUpdate);
                Log.i(TAG, "tabSongSheetListFragment.isFirstInit = " + tabSongSheetListFragment.isFirstInit);
                // Reloads only a page that is stale and no longer in its first init; clearing
                // needUpdate first stops the next tab switch from loading it again.
                if (tabSongSheetListFragment.needUpdate && !tabSongSheetListFragment.isFirstInit) {
                    tabSongSheetListFragment.isFirstInit = false;
                    tabSongSheetListFragment.needUpdate = false;
                    tabSongSheetListFragment.initAllData();
                }
                break;
            case 1:
                if (tabFolderFragment == null)
                    return;
                Log.i(TAG, "tabFolderFragment.needUpdate = " + tabFolderFragment.needUpdate);
                Log.i(TAG, "tabFolderFragment.isFirstInit = " + tabFolderFragment.isFirstInit);
                if (tabFolderFragment.needUpdate && !tabFolderFragment.isFirstInit) {
                    tabFolderFragment.isFirstInit = false;
                    tabFolderFragment.needUpdate = false;
                    tabFolderFragment.setRefreshState(true);
                    tabFolderFragment.getServerList();
                }
                break;
            case 2:
                if (tabSongFragment == null)
                    return;
                Log.i(TAG, "tabSongFragment.needUpdate = " + tabSongFragment.needUpdate);
                Log.i(TAG, "tabSongFragment.isFirstInit = " + tabSongFragment.isFirstInit + "   application.refresh=" +
                        application.refresh);
                // While application.refresh is true, the stored music database differs from the
                // device, so the page only gets setRefreshState(false) and no autoRefresh.
                // needUpdate stays true. For example, refresh true with tab 2 selected leaves that
                // page stale until a later pass runs with refresh false.
                if (application.refresh) {
                    Log.i(TAG, " need refresh music db");
                    tabSongFragment.setRefreshState(false);
                } else {
                    if (tabSongFragment.needUpdate && !tabSongFragment.isFirstInit) {
                        tabSongFragment.isFirstInit = false;
                        tabSongFragment.needUpdate = false;
                        tabSongFragment.setRefreshState(true);
                        tabSongFragment.refreshLayout.autoRefresh();
                    }
                }
                break;
            case 3:
                if (tabAlbumFragment == null)
                    return;
                Log.i(TAG, "tabAlbumFragment.needUpdate = " + tabAlbumFragment.needUpdate);
                Log.i(TAG, "tabAlbumFragment.isFirstInit = " + tabAlbumFragment.isFirstInit);
                if (application.refresh) {
                    Log.i(TAG, " need refresh music db");
                    tabAlbumFragment.setRefreshState(false);
                } else {
                    if (tabAlbumFragment.needUpdate && !tabAlbumFragment.isFirstInit) {
                        tabAlbumFragment.isFirstInit = false;
                        tabAlbumFragment.needUpdate = false;
                        tabAlbumFragment.setRefreshState(true);
                        tabAlbumFragment.refreshLayout.autoRefresh();
                    }
                }
                break;
            case 4:
                if (tabArtistFragment == null)
                    return;
                Log.i(TAG, "tabArtistFragment.needUpdate = " + tabArtistFragment.needUpdate);
                Log.i(TAG, "tabArtistFragment.isFirstInit = " + tabArtistFragment.isFirstInit);
                if (application.refresh) {
                    Log.i(TAG, " need refresh music db");
                    tabArtistFragment.setRefreshState(false);
                } else {
                    if (tabArtistFragment.needUpdate && !tabArtistFragment.isFirstInit) {
                        tabArtistFragment.isFirstInit = false;
                        tabArtistFragment.needUpdate = false;
                        tabArtistFragment.setRefreshState(true);
                        tabArtistFragment.refreshLayout.autoRefresh();
                    }
                }
                break;
            case 5:
                if (tabStyleFragment == null)
                    return;
                Log.i(TAG, "tabStyleFragment.needUpdate = " + tabStyleFragment.needUpdate);
                Log.i(TAG, "tabStyleFragment.isFirstInit = " + tabStyleFragment.isFirstInit);
                if (application.refresh) {
                    Log.i(TAG, " need refresh music db");
                    tabStyleFragment.setRefreshState(false);
                } else {
                    if (tabStyleFragment.needUpdate && !tabStyleFragment.isFirstInit) {
                        tabStyleFragment.isFirstInit = false;
                        tabStyleFragment.needUpdate = false;
                        tabStyleFragment.setRefreshState(true);
                        tabStyleFragment.refreshLayout.autoRefresh();
                    }
                }
                break;
        }
    }

    /**
     * Runs after load_song_finish_succeed. Unlike refreshAll, it ignores the needUpdate and
     * isFirstInit checks and reloads the selected classify page directly, clearing both flags.
     * Tabs 0 and 1 are left alone. Only the song page also gets setRefreshState(true) before
     * autoRefresh.
     */
    private void refreshClassify() {
        int select = tbMenu.getSelectedTabPosition();
        Log.i(TAG, "refreshClassify select = " + select);
        switch (select) {
            case 0:
            case 1:
                break;
            case 2:
                if (tabSongFragment == null)
                    return;
                Log.i(TAG, "tabSongFragment.needUpdate = " + tabSongFragment.needUpdate);
                Log.i(TAG, "tabSongFragment.isFirstInit = " + tabSongFragment.isFirstInit + "   application.refresh=" +
                        application.refresh);
                if (application.refresh) {
                    Log.i(TAG, " need refresh music db");
                    tabSongFragment.setRefreshState(false);
                } else {
                    tabSongFragment.isFirstInit = false;
                    tabSongFragment.needUpdate = false;
                    tabSongFragment.setRefreshState(true);
                    tabSongFragment.refreshLayout.autoRefresh();
                }
                break;
            case 3:
                if (tabAlbumFragment == null)
                    return;
                Log.i(TAG, "tabAlbumFragment.needUpdate = " + tabAlbumFragment.needUpdate);
                Log.i(TAG, "tabAlbumFragment.isFirstInit = " + tabAlbumFragment.isFirstInit);
                if (application.refresh) {
                    Log.i(TAG, " need refresh music db");
                    tabAlbumFragment.setRefreshState(false);
                } else {
                    tabAlbumFragment.isFirstInit = false;
                    tabAlbumFragment.needUpdate = false;
                    tabAlbumFragment.refreshLayout.autoRefresh();
                }
                break;
            case 4:
                if (tabArtistFragment == null)
                    return;
                Log.i(TAG, "tabArtistFragment.needUpdate = " + tabArtistFragment.needUpdate);
                Log.i(TAG, "tabArtistFragment.isFirstInit = " + tabArtistFragment.isFirstInit);
                if (application.refresh) {
                    Log.i(TAG, " need refresh music db");
                    tabArtistFragment.setRefreshState(false);
                } else {
                    tabArtistFragment.isFirstInit = false;
                    tabArtistFragment.needUpdate = false;
                    tabArtistFragment.refreshLayout.autoRefresh();
                }
                break;
            case 5:
                if (tabStyleFragment == null)
                    return;
                Log.i(TAG, "tabStyleFragment.needUpdate = " + tabStyleFragment.needUpdate);
                Log.i(TAG, "tabStyleFragment.isFirstInit = " + tabStyleFragment.isFirstInit);
                if (application.refresh) {
                    Log.i(TAG, " need refresh music db");
                    tabStyleFragment.setRefreshState(false);
                } else {
                    tabStyleFragment.isFirstInit = false;
                    tabStyleFragment.needUpdate = false;
                    tabStyleFragment.refreshLayout.autoRefresh();
                }
                break;
        }
    }


    /**
     * Builds the six pages, hands them to the pager through MainPagerAdapter and links the tab
     * strip to the pager.
     */
    private void initData() {
        // With six pages, a limit of 6 covers every other page from any position.
        viewPager.setOffscreenPageLimit(6);
        fragments = new ArrayList<>();
        tabSongSheetListFragment = new TabSongSheetListFragment();
        tabFolderFragment = new TabFolderFragment();
        tabSongFragment = new TabSongFragment();
        tabAlbumFragment = new TabAlbumFragment();
        tabArtistFragment = new TabArtistFragment();
        tabStyleFragment = new TabStyleFragment();


        fragments.add(tabSongSheetListFragment);
        fragments.add(tabFolderFragment);
        fragments.add(tabSongFragment);
        fragments.add(tabAlbumFragment);
        fragments.add(tabArtistFragment);
        fragments.add(tabStyleFragment);


        // The child fragment manager is used because the pages are nested inside this fragment.
        mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mainPagerAdapter);
        tbMenu.setupWithViewPager(viewPager);

        // The titles are set again after setupWithViewPager. getTabAt(i) assumes the strip has at
        // least tabNames.length tabs at this point.
        for (int i = 0; i < tabNames.length; i++) {
            tbMenu.getTabAt(i).setText(tabNames[i]);
        }
        tbMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Pops the enclosing manager's back stack once per entry, so a detail screen
                // opened from the previous tab is closed before the new tab refreshes.
                int count = getFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        getFragmentManager().popBackStack();
                    }
                }
                refreshFragment();
                EventBus.getDefault().post(new MessageEvent(0));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Starts on page 1, the folder tab.
        viewPager.setCurrentItem(1);
    }

    /**
     * Sorts the stored records by name before they are compared index by index with
     * application.dbList.
     */
    comparator com = new comparator();

    /**
     * Orders DbInfoParam by name with String.compareTo, which is case-sensitive. The index-wise
     * comparison in handleMessage only matches when dbList is in this same order.
     */
    private class comparator implements Comparator<DbInfoParam> {

        @Override
        public int compare(DbInfoParam o1, DbInfoParam o2) {
            return o1.realmGet$name().compareTo(o2.realmGet$name());
        }
    }

    /**
     * Clears the shared edit selections and resets the selected page's view state. On tab 0 the
     * helper may be null, and then nothing is reset.
     */
    public void setFragmentView() {
        application.editSongs.clear();
        application.classifyNames.clear();
        int select = tbMenu.getSelectedTabPosition();
        switch (select) {
            case 0:
                if (tabSongSheetListFragment.getReplaceSongSheetHelper() != null)
                    tabSongSheetListFragment.getReplaceSongSheetHelper().setViewState(true);
                break;
            case 1:
                tabFolderFragment.setViewState();
                break;
            case 2:
                tabSongFragment.setViewState(true);
                break;
            case 3:
                tabAlbumFragment.setViewState(true);
                break;
            case 4:
                tabArtistFragment.setViewState(true);
                break;
            case 5:
                tabStyleFragment.setRecyclerState(true);
                break;
        }

    }

    @Override
    public void onTabChanged(String tabId) {

    }


    /**
     * Handles the fetch result on the thread that created this handler. It decides whether the
     * stored database info still matches application.dbList and sets application.refresh
     * accordingly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_DB_INFO:
                    // A result from a superseded or stopped worker is dropped.
                    if (msg.obj != mThread)
                        break;
                    Log.i(TAG, "UPDATE_DB_INFO111");

                    // The first handled result ends first-scan mode, so later scan-finished
                    // messages no longer trigger initDbData.
                    isFirstScan = false;
                    // The device reports no databases, so the stored database info and songs are
                    // wiped. refresh is set to false because nothing is left to resync.
                    if (application.dbList.size() == 0) {
                        dbInfoDaoImpl.deleteAllDbInfo();
                        songDaoImpl.deleteAll();
                        application.refresh = false;
                        refreshFragment();
                    } else {
                        Log.i(TAG, "UPDATE_DB_INFO222");
                        // The comparison result arrives through a callback, and each branch below
                        // ends in exactly one refreshFragment call.
                        dbInfoDaoImpl.isContainAllDbInfo(application.dbList, new DbInfoDao.Contain() {
                            @Override
                            public void onSuccess(List<DbInfoParam> result) {

                                // A null result is a lookup error. No flag changes and no refresh
                                // happen, and the tabs stay marked stale.
                                if (result == null) {
                                    Log.i(TAG, "isContainAllDbInfo err");
                                    return;
                                }
                                // A different record count means databases were added or removed,
                                // so refresh is set to true.
                                if (result.size() != application.dbList.size()) {
                                    Log.i(TAG, "result.size() != application.dbList.size()");
                                    application.refresh = true;
                                    refreshFragment();
                                } else {
                                    // After sorting, names are compared first and then dbtime. The
                                    // first mismatch sets refresh true and stops.
                                    Collections.sort(result, com);

                                    for (int i = 0; i < result.size(); i++) {
                                        if (!application.dbList.get(i).realmGet$name().equals(result.get(i).realmGet$name())) {
                                            Log.i(TAG, "dbParams.get(i).name = " + application.dbList.get(i).realmGet$name());
                                            Log.i(TAG, "list.get(i).name = " + result.get(i).realmGet$name());
                                            application.refresh = true;
                                            refreshFragment();
                                            return;
                                        }
                                    }
                                    for (int i = 0; i < result.size(); i++) {
                                        if (application.dbList.get(i).realmGet$dbtime() != result.get(i).realmGet$dbtime()) {
                                            Log.i(TAG, "dbParams.get(i).dbtime = " + application.dbList.get(i).realmGet$dbtime());
                                            Log.i(TAG, "list.get(i).dbtime = " + result.get(i).realmGet$dbtime());
                                            application.refresh = true;
                                            refreshFragment();
                                            return;
                                        }
                                    }
                                    // A difference only in online status is fixed in place: the
                                    // stored records are replaced with dbList and refresh stays
                                    // false. For example, stored [A t1 online, B t2] against
                                    // dbList [A t1 offline, B t2] has equal names and times,
                                    // differs in online at index 0, and is rewritten.
                                    for (int i = 0; i < result.size(); i++) {
                                        if (application.dbList.get(i).realmGet$online() != result.get(i).realmGet$online()) {
                                            Log.i(TAG, "application.dbList.get(i).online != result.get(i).online ");
                                            dbInfoDaoImpl.deleteAllDbInfo();
                                            dbInfoDaoImpl.addDbInfo(application.dbList);
                                            application.refresh = false;
                                            refreshFragment();
                                            return;
                                        }
                                    }
                                    // Name, time and online status match for every record, so the
                                    // stored data is current.
                                    Log.i(TAG, "===== ");
                                    application.refresh = false;
                                    refreshFragment();
                                }
                            }
                        });
                    }
                    break;

            }
        }
    };


    /**
     * Stops the worker and removes every queued runnable and message from mHandler, including
     * pending initDbData posts and UPDATE_DB_INFO.
     */
    private void stopAllThreat() {
        if (mThread != null)
            stopThread();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Closes any open dialog and unregisters, so EventBus messages no longer reach this instance
     * once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DialogThridUtils.closeDialog();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll messageToAll) {
        String key = messageToAll.getMessage();
        if (TextUtils.isEmpty(key))
            return;

        // Playback position updates are ignored here.
        if (key.equals("msg_update_time_position")) {
            return;
        } else if (key.equals("update_device_no_connect")) {
            DialogThridUtils.closeDialog();
        } else if (key.equals("song_list_type_database") || key.equals("song_list_type_device")) {
            Log.i(TAG, "key = " + key);
            application.allSongs.clear();
            getScanStateInit();
        } else if (key.equals("update_owner_languger")) {
            // Resets the tab titles after a language change so they are read again from resources.
            for (int i = 0; i < tabNames.length; i++) {
                tbMenu.getTabAt(i).setText(tabNames[i]);
            }
        } else if (key.equals("msg_update_player_status")) {
            CmdParam cmdParam = messageToAll.getCmdParam();
            // param_int1 4 clears isCDGrasp and stops any fetch, and 5 sets it and opens
            // CDGraspActivity with iscopy unless that screen is already on top. Any other value
            // only clears the flag.
            if (cmdParam.param_int1 == 4) {
                application.isCDGrasp = false;
                stopAllThreat();
            } else if (cmdParam.param_int1 == 5) {
                application.isCDGrasp = true;
                String activity = ClickUtil.getTopActivity(getActivity());
                if (activity.equals(Constant.CD_GRASP_ACTIVITY)) {
                    Log.i(TAG, " top activity is CD_GRASP_ACTIVITY");
                    return;
                } else {
                    Intent intent = new Intent(getActivity(), CDGraspActivity.class);
                    intent.putExtra("iscopy", true);
                    getActivity().startActivity(intent);
                }
            } else {
                application.isCDGrasp = false;
            }
        } else if (key.equals("msg_update_scan_state")) {
            CmdParam cmdParam = messageToAll.getCmdParam();
            // Only param_int1 1 counts as scan finished. It clears scanState and, before the first
            // result has been handled, starts the fetch.
            if (cmdParam.param_int1 == 1) {
                Log.i(TAG, "key = " + key);
                application.scanState = false;
                if (isFirstScan)
                    initDbData();
            }
        } else if (key.equals("load_song_finish_succeed")) {
            // Marks the four classify pages stale, then reloads whichever of them is selected.
            tabSongFragment.needUpdate = true;
            tabAlbumFragment.needUpdate = true;
            tabArtistFragment.needUpdate = true;
            tabStyleFragment.needUpdate = true;
            refreshClassify();
        }
    }

    /**
     * Marks all six pages stale. refreshAll and onTabSelected reload a page only while this flag
     * is set.
     */
    private void setUpdateState() {
        Log.i(TAG, "setUpdateState()");
        tabSongSheetListFragment.needUpdate = true;
        tabFolderFragment.needUpdate = true;
        tabSongFragment.needUpdate = true;
        tabAlbumFragment.needUpdate = true;
        tabArtistFragment.needUpdate = true;
        tabStyleFragment.needUpdate = true;
    }

    /**
     * Stops both DAOs and all pending work, and unregisters again in case onDestroyView did not.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dbInfoDaoImpl != null) {
            dbInfoDaoImpl.onStop();
        }

        if (songDaoImpl != null) {
            songDaoImpl.onStop();
        }
        stopAllThreat();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
