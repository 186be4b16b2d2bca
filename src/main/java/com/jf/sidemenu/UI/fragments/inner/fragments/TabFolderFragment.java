/*
 * Shows a folder browser tab with three single-column lists: storage devices reported by the
 * connected client, SMB servers published through ServiceDataManager, and DLNA items. Opening an
 * entry swaps the refresh area for a file view. Device lists are built on a worker thread or
 * arrive through LiveData, and are handed to the Handler by message code; the Handler fills the
 * matching adapter and toggles the empty-list banner. deviceType records which helper owns the
 * file view (0 local, 2 SMB), and the back, home, mode and select-all actions dispatch on it. SMB
 * logins are stored as a JSON list in preferences, keyed by host.
 */
package com.jf.sidemenu.UI.fragments.inner.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jf.dream.HardItem;
import com.jf.services.ServiceDataManager;
import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.FolderDlnaAdapter;
import com.jf.sidemenu.adapters.FolderSortAdapter;
import com.jf.sidemenu.adapters.FolderSumbaAdapter;
import com.jf.sidemenu.context.BaseFragment;
import com.jf.sidemenu.models.MessageEvent;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.utile.ClickUtil;
import com.jf.utile.FactorySmbView;
import com.jf.utile.FactoryView;
import com.jf.utile.PreferencesHelper;
import com.jf.utile.ReplaceSmbViewHelper;
import com.jf.utile.ReplaceViewHelper;
import com.jf.utile.SharePreferenceUtil;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.DeviceItem;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.LoginInfo;
import com.sollenex.protocol.Song;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TabFolderFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TabFolderFragment";

    @BindView(R.id.rv_storage) RecyclerView folderSortRecyclerView;
    @BindView(R.id.rv_dlna) RecyclerView rvDlna;
    @BindView(R.id.rv_sumba) RecyclerView rvSumba;
    @BindView(R.id.swipe_refresh_layout) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_choice) LinearLayout llChoice;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.iv_home) ImageView ivHome;
    @BindView(R.id.iv_mode) ImageView ivMode;
    @BindView(R.id.tv_cancel) AppTextView tvCancel;
    @BindView(R.id.rl_operation) RelativeLayout rlOperation;
    @BindView(R.id.rl_choice) RelativeLayout rlChoice;
    @BindView(R.id.cb_choice_all) public CheckBox cbChoiceAll;
    @BindView(R.id.tv_quick_songs) AppTextView tvQuickSongs;
    @BindView(R.id.tv_choice_count) public TextView tvChoiceCount;
    @BindView(R.id.tv_choice_all) TextView tvChoiceAll;
    @BindView(R.id.tv_unit) TextView tvUnit;
    @BindView(R.id.ll_refreshing) public LinearLayout llRefreshing;
    @BindView(R.id.tv_refreshing) public TextView tvRefreshing;
    @BindView(R.id.ll_storage) LinearLayout llStorage;

    private FolderSortAdapter mFolderSortAdapter;
    private FolderDlnaAdapter mFolderDlnaAdapter;
    private FolderSumbaAdapter mFolderSumbaAdapter;

    private ArrayList<HardItem> dlnaList = new ArrayList<>();
    /**
     * Storage devices parsed by getServerList's worker thread, then read by the Handler on
     * INIT_DEVICE; it is cleared at the start of every fetch and on disconnect.
     */
    private ArrayList<HardItem> serveList = new ArrayList<>();

    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager dlnaLayoutManager;
    private GridLayoutManager sumbaLayoutManager;
    /**
     * The single device-list worker; stopThread sets it back to null so the next getServerList
     * starts a fresh thread.
     */
    private Thread mThread = null;
    public boolean isFirstInit = true;
    public boolean needUpdate = false;
    private ReplaceViewHelper mReplaceViewHelper;
    private ReplaceSmbViewHelper mReplaceSmbViewHelper;

    /**
     * Message codes for the Handler: INIT_DEVICE after the device fetch ends, INIT_SMB after each
     * SMB list update, and INIT_DLNA to push dlnaList into its adapter.
     */
    private static final int INIT_DEVICE = 1;
    private static final int INIT_SMB = 2;
    private static final int INIT_DLNA = 3;
    private Dialog commit_dialog;
    private PreferencesHelper helper;
    /**
     * Preference key, within the "login" preferences, that holds the JSON array of saved LoginInfo
     * entries.
     */
    private static final String LOGIN_INFO = "login_info";
    private String filePath;
    /**
     * File count reported by the last long press; shown as the selected count when select-all is
     * turned on.
     */
    private int fileSizes = 0;
    /**
     * Which helper owns the current file view: 0 local storage, 2 SMB. Value 1 has no action in
     * any switch, and goFolderHome resets this to 0.
     */
    private int deviceType = 0;
    /**
     * Working copy of saved logins, reloaded on each SMB item click and then passed to the login
     * dialog, which edits and saves it.
     */
    private List<LoginInfo> infos = new ArrayList<>();
    /**
     * Latest SMB server list from LiveData; it stays null until the first emission, and
     * INIT_DEVICE treats null as "no SMB data yet".
     */
    private ArrayList<HardItem> sambaSvrList;

    @Override
    protected int setContentView() {
        return R.layout.tab_folder_fragment;
    }

    /**
     * Both view helpers get callbacks that route long press, per-item selection, the mode icon and
     * the current path back into this fragment, so either helper can drive the shared toolbar. The
     * three lists each get their own one-column grid, and the initial toolbar state is the home
     * state.
     */
    @Override
    protected void initView(){
        mReplaceViewHelper = new ReplaceViewHelper(getActivity(), view, new ReplaceViewHelper.Callback() {
            @Override
            public void longClick(RecyclerView view, int fileSize) {
                callBackLongClick(view,fileSize);
            }
            @Override
            public void oneBoxClick(int index, ArrayList<Song> checkPosition) {
                callBackOneClick(index, checkPosition);
            }
            @Override
            public void setReModeIcon(int mode) {
                TabFolderFragment.this.setReModeIcon(mode);
            }
            @Override
            public void setCurrPath(String currPath) {
                tvQuickSongs.setText(currPath);
            }
        });

        mReplaceSmbViewHelper = new ReplaceSmbViewHelper(getActivity(), view, new ReplaceSmbViewHelper.Callback() {
            @Override
            public void longClick(RecyclerView view, int fileSize) {
                callBackLongClick(view,fileSize);
            }
            @Override
            public void oneBoxClick(int index, ArrayList<Song> checkPosition) {
                callBackOneClick(index, checkPosition);
            }
            @Override
            public void setReModeIcon(int mode) {
                TabFolderFragment.this.setReModeIcon(mode);
            }
            @Override
            public void setCurrPath(String currPath) {
                tvQuickSongs.setText(currPath);
            }
        });

        // A span count of 1 makes each grid a single-column list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);

        cbChoiceAll.setChecked(false);
        tvUnit.setText(R.string.unit_etc);
        ivHome.setClickable(false);
        ivHome.setImageResource(R.mipmap.device_home_focus_dn);
        ivMode.setImageResource(R.mipmap.grid_icon_dn);
        tvQuickSongs.setText(R.string.folder);

        mFolderSortAdapter = new FolderSortAdapter(getActivity(), gridLayoutManager);
        folderSortRecyclerView.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the enclosing layout does the scrolling for all three lists.
        folderSortRecyclerView.setNestedScrollingEnabled(false);

        dlnaLayoutManager = new GridLayoutManager(getActivity(), 1);
        mFolderDlnaAdapter = new FolderDlnaAdapter(getActivity());
        rvDlna.setLayoutManager(dlnaLayoutManager);
        rvDlna.setNestedScrollingEnabled(false);

        sumbaLayoutManager = new GridLayoutManager(getActivity(), 1);
        mFolderSumbaAdapter = new FolderSumbaAdapter(getActivity());
        // Only the SMB list gets a footer row.
        mFolderSumbaAdapter.setFooterView(getActivity(), R.layout.footer_item);
        rvSumba.setLayoutManager(sumbaLayoutManager);
        rvSumba.setNestedScrollingEnabled(false);

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(true));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);

        // Both branches go through setRefreshState, which also calls goFolderHome, so deviceType
        // starts at 0.
        if(application.clientOpen){
            setRefreshState(true);
        }else {
            setRefreshState(false);
        }
        helper = new PreferencesHelper(getActivity(),"login");

        // Bound to this fragment's lifecycle; each emission replaces the cached list and posts
        // INIT_SMB, so the SMB adapter is refilled by the Handler.
        ServiceDataManager.getInstance().getMutableLiveResItemListData().observe(this::getLifecycle, sambaSvrList -> {
            Log.i(TAG,"serverList =" +sambaSvrList.size());
            this.sambaSvrList = sambaSvrList;
            handler.sendEmptyMessage(INIT_SMB);
        });
    }

    /**
     * Enters selection mode only when the operation bar is showing, so a second long press while
     * selecting does nothing. It stores the file count for select-all, shakes the pressed list,
     * zeroes the counter, swaps the operation bar for the choice bar and posts MessageEvent(1).
     */
    private void callBackLongClick(RecyclerView view, int fileSize) {
        if(rlOperation.getVisibility()== View.VISIBLE){
            fileSizes = fileSize;
            Animation shake_x_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shage_x);
            shake_x_animation.reset();
            shake_x_animation.setFillAfter(true);
            view.startAnimation(shake_x_animation);

            tvChoiceCount.setText("0");
            setAdapterData(false);
            rlOperation.setVisibility(View.GONE);
            rlChoice.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MessageEvent(1));
        }
    }

    /**
     * num is the selected count and checkPosition the full item list. With an empty list only the
     * counter changes. With 5 of 5 selected, select-all shows checked with the cancel label; with
     * 3 of 5 it shows unchecked with the choice-all label.
     */
    private void callBackOneClick(int num, ArrayList<Song> checkPosition) {
        Log.i(TAG," num = "+num);
        tvChoiceCount.setText(num+"");
        if(checkPosition.size() == 0){
            return;
        }else if(num == checkPosition.size()){
            tvChoiceAll.setText(R.string.cancel_choice);
            cbChoiceAll.setChecked(true);
        }else {
            tvChoiceAll.setText(R.string.choice_all);
            cbChoiceAll.setChecked(false);
        }
    }

    /**
     * Mode 3 shows the line icon and every other mode shows the grid icon; setViewVisible passes
     * the stored mode, which defaults to 3.
     */
    private void setReModeIcon(int mode){
        if (mode == 3) {
            ivMode.setImageResource(R.drawable.line_icon_bg);
        } else {
            ivMode.setImageResource(R.drawable.grid_icon_bg);
        }
    }

    @Override
    protected void initListener(){
        llChoice.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivMode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivHome.setOnClickListener(this);

        // Storage entries open without the fast-double-click guard that the DLNA and SMB lists
        // use.
        mFolderSortAdapter.setRecyclerItemClickListener(position ->  {
            showResourceList(position);
        });

        mFolderDlnaAdapter.setRecyclerItemClickListener(position ->  {
            if (ClickUtil.isFastDoubleClick(getActivity())) {
                return;
            }
            showDlnaList(position);
        });

        mFolderSumbaAdapter.setRecyclerItemClickListener(position ->  {
            if (ClickUtil.isFastDoubleClick(getActivity())) {
                return;
            }
            HardItem re = mFolderSumbaAdapter.getItemData(position);
            infos.clear();
            List<LoginInfo> list = getDataList(LOGIN_INFO);
            if(list != null){
                infos.addAll(list);
            }
            for(LoginInfo info:infos){
                if(info.getHost().equals(re.getFriendName())){
                    int state = application.mIngenicDlnaService.login(info.getHost(),info.getLoginName(),info.getPassword());
                    if(state>=0){
                        filePath = "smb://"+info.getLoginName()+":"+info.getPassword()+"@"+info.getHost();
                        showSumbaList(position, filePath, info.getHost());
                    }else {
                        showUserLoginDialog(getActivity(),position,infos);
                    }
                    return;
                }
            }

            int state = application.mIngenicDlnaService.login(re.getFriendName(),"","");
            Log.i(TAG,"state="+state);
            if(state>=0){
                filePath = "smb://"+re.getFriendName();
                showSumbaList(position, filePath, re.getFriendName());
            }else {
                showUserLoginDialog(getActivity(),position,infos);
            }
        });

        // A pull-to-refresh returns to the home view, hides the banner and re-fetches the device
        // list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setRefreshState(true);
                getServerList();
            }
        });
    }

    /**
     * Builds the login dialog with the inputDialog style and the user_login layout, wires it
     * through initDialogViews and shows it. The window attributes are read and written back as
     * they are.
     */
    private void showUserLoginDialog(Context context, int position, List<LoginInfo> infos) {
        commit_dialog = new Dialog(context, R.style.inputDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.user_login,null);
        commit_dialog.setContentView(contentView);
        Window window = commit_dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        context.getResources().getDisplayMetrics();
        window.setAttributes(params);
        initDialogViews(contentView,commit_dialog,position,infos);
        commit_dialog.show();
    }

    /**
     * Prefills the group field with the item's host. Confirm logs in with the trimmed name and
     * password. On success it opens the share, replaces every saved entry for that host with the
     * new one, saves the list and closes the dialog. On failure it shows a toast and leaves the
     * dialog open so the user can retry. Exceptions are only printed, which also leaves the dialog
     * open.
     */
    private void initDialogViews(View contentView, Dialog dialog, int position, List<LoginInfo> infos) {
        EditText tv_parent_name = (EditText) contentView.findViewById(R.id.samba_login_group_name_et);
        EditText tv_child_name = (EditText) contentView.findViewById(R.id.samba_login_user_name_et);
        EditText tv_tob_name = (EditText) contentView.findViewById(R.id.samba_login_password_et);
        AppTextView btn_sure = (AppTextView) contentView.findViewById(R.id.btn_sure);
        AppTextView btn_cancel = (AppTextView) contentView.findViewById(R.id.btn_cancel);
        HardItem re = mFolderSumbaAdapter.getItemData(position);
        tv_parent_name.setText(re.getFriendName());
        btn_sure.setOnClickListener(v -> {
            try {
                String name = tv_child_name.getText().toString().trim();
                String pwd = tv_tob_name.getText().toString().trim();

                int state = application.mIngenicDlnaService.login(re.getFriendName(),name,pwd);
                if(state>=0){
                    filePath = "smb://"+name+":"+pwd+"@"+re.getFriendName();
                    showSumbaList(position, filePath, re.getFriendName());
                    LoginInfo info = new LoginInfo();
                    info.setHost(re.getFriendName());
                    info.setLoginName(name);
                    info.setPassword(pwd);
                    // Walks backward so that removing index i does not shift entries that have not
                    // been checked yet.
                    for (int i = infos.size() - 1; i >= 0; i--) {
                        if (re.getFriendName().equals(infos.get(i).getHost())) {
                            infos.remove(i);
                        }
                    }
                    infos.add(info);
                    setDataList(LOGIN_INFO,infos);
                    dialog.dismiss();
                }else {
                    Toast.makeText(getActivity(),R.string.mount_fail,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * A null or empty list returns without writing, so this method never overwrites the stored
     * value with an empty array.
     */
    public void setDataList(String tag, List<LoginInfo> datasList){
        if (null == datasList || datasList.size() <= 0)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datasList);
        helper.setValue(tag, strJson);
    }

    /**
     * A missing key yields an empty list; otherwise Gson parses the stored JSON array. The click
     * handler still checks the result for null before using it.
     */
    public List<LoginInfo> getDataList(String tag){
        List<LoginInfo> datasList = new ArrayList<LoginInfo>();
        String strJson = helper.getValue(tag);
        if (null == strJson) {
            return datasList;
        }
        Gson gson = new Gson();
        datasList = gson.fromJson(strJson, new TypeToken<List<LoginInfo>>() {
        }.getType());
        return datasList;
    }

    /**
     * Only clears the two load flags; the lists are filled by refresh and LiveData instead.
     */
    @Override
    public void lazyLoad() {
        needUpdate = false;
        isFirstInit = false;
    }

   /**
    * Clears serveList, stops any earlier worker and starts a new one. When the client is open, the
    * worker requests the device list, parses it into a CmdParam, parses its param_str as
    * DeviceItem JSON and turns each item into a non-SMB HardItem. DLNA discovery is then started
    * on the calling thread without waiting for the worker.
    */
   public void getServerList(){
        Log.i(TAG,"getServerList");
        serveList.clear();
        if (mThread != null) {
            stopThread();
        }

        // stopThread has just nulled the field, so this check passes whenever the method reaches
        // it.
        if (mThread == null) {
            mThread = new Thread(() -> {
                try {
                    if(application.clientOpen){
                        String cmd = (String) application.msgProtocol.getDevList();
                        if (TextUtils.isEmpty(cmd)) {
                            Log.i(TAG, "getFolderList CMD IS NULL");
                        } else {
                            String trim = cmd.trim();
                            Log.i(TAG, "recv CMD = " + trim);
                            CmdParam cmdParam = GsonUtil.GsonToBean(trim, CmdParam.class);
                            // An empty param_str leaves serveList empty, and INIT_DEVICE may then
                            // show the "no file list" banner.
                            if(!TextUtils.isEmpty(cmdParam.param_str)){
                                List<DeviceItem> devList = GsonUtil.jsonToBeanList(cmdParam.param_str, DeviceItem.class);
                                Log.i(TAG,"devList size = "+devList.size());
                                for (int i =0;i<devList.size();i++){
                                    HardItem re = new HardItem();
                                    re.setSamba(false);
                                    re.setFriendName(devList.get(i).getDevName());
                                    re.setDevType(devList.get(i).getDevType());
                                    re.setSambaPath(devList.get(i).getDevPath());
                                    re.setDevTotalSpace(devList.get(i).getDevTotalSpace());
                                    re.setDevUseSpace(devList.get(i).getDevUseSpace());
                                    serveList.add(re);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG,"exception = "+e);
                } finally {
                    // Posted in finally, so a closed client, an empty reply or a parse exception
                    // still ends the refresh animation and redraws the list.
                    handler.sendEmptyMessage(INIT_DEVICE);
                }
            });
            mThread.start();
        }

       if(application.mIngenicDlnaService != null){
           application.mIngenicDlnaService.startDiscovery();
       }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment; list adapters are only touched from here. In each case the banner
     * shows only when all three lists are empty, and the adapter is set again after its data
     * changes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_DEVICE:
                    // Clears the finished worker so the next getServerList creates a new one.
                    if (mThread != null) {
                        stopThread();
                    }
                    Log.i(TAG,"INIT_DEVICE");
                    refreshLayout.finishRefresh();
                    // Before the first SMB emission the banner stays hidden no matter what the
                    // device list holds.
                    if(sambaSvrList== null){
                        llRefreshing.setVisibility(View.GONE);
                    }else if(serveList.size() == 0 && (sambaSvrList== null || sambaSvrList.size() == 0) && dlnaList.size() == 0){
                        llRefreshing.setVisibility(View.VISIBLE);
                        tvRefreshing.setText(R.string.not_get_file_list);
                    }else {
                        llRefreshing.setVisibility(View.GONE);
                    }
                    // Passes the same serveList instance that getServerList clears and refills.
                    mFolderSortAdapter.setData(serveList);
                    if (folderSortRecyclerView != null) {
                        folderSortRecyclerView.setAdapter(mFolderSortAdapter);
                    }
                    break;
                case INIT_SMB:
                    if (serveList.size() == 0 && (sambaSvrList== null || sambaSvrList.size() == 0) && dlnaList.size() == 0) {
                        llRefreshing.setVisibility(View.VISIBLE);
                        tvRefreshing.setText(R.string.not_get_file_list);
                    } else {
                        llRefreshing.setVisibility(View.GONE);
                    }
                    mFolderSumbaAdapter.setData(sambaSvrList);
                    if (rvSumba != null) {
                        rvSumba.setAdapter(mFolderSumbaAdapter);
                    }
                    break;
                case INIT_DLNA:
                    if (serveList.size() == 0 && (sambaSvrList== null || sambaSvrList.size() == 0) && dlnaList.size() == 0) {
                        llRefreshing.setVisibility(View.VISIBLE);
                        tvRefreshing.setText(R.string.not_get_file_list);
                    } else {
                        llRefreshing.setVisibility(View.GONE);
                    }
                    mFolderDlnaAdapter.setData(dlnaList);
                    if (rvDlna != null) {
                        rvDlna.setAdapter(mFolderDlnaAdapter);
                    }
                    break;
            }
        }
    };

    /**
     * Leaves selection mode: it restores the operation bar, unchecks and zeroes the counter, posts
     * MessageEvent(0) and calls btnNeverAll(false) on the active helper's view. It does nothing
     * while the views are unbound.
     */
    public void setViewState() {
        if (rlOperation == null) {
            return;
        }
        rlOperation.setVisibility(View.VISIBLE);
        rlChoice.setVisibility(View.GONE);
        cbChoiceAll.setChecked(false);
        EventBus.getDefault().post(new MessageEvent(0));
        tvChoiceCount.setText("0");
        setAdapterData(false);
        switch (deviceType){
            case 0:
                if(mReplaceViewHelper.getFactoryView() != null){
                    mReplaceViewHelper.getFactoryView().btnNeverAll(false);
                }
                break;
            case 1:
                break;
            case 2:
                if(mReplaceSmbViewHelper.getFactorySmbView() != null){
                    mReplaceSmbViewHelper.getFactorySmbView().btnNeverAll(false);
                }
                break;
        }
    }

    /**
     * A null item is ignored. Otherwise deviceType is set to 0 before the storage helper replaces
     * the refresh area with files_layout rooted at the item's path, so later toolbar actions reach
     * this helper.
     */
    private void showResourceList(int position) {
        HardItem re = mFolderSortAdapter.getItemData(position);
        if(re == null){
            return;
        }else {
            deviceType = 0;
            mReplaceViewHelper.toReplaceView(refreshLayout,R.layout.files_layout,re.getSambaPath());
            setViewVisible(false);
        }
    }

    private void showDlnaList(int position) {
    }

    /**
     * position is used only to confirm the item still exists; the helper opens filePath with an
     * empty starting path, and deviceType 2 routes later toolbar actions to the SMB helper.
     */
    private void showSumbaList(int position, String filePath, String friendName) {
        HardItem re = mFolderSumbaAdapter.getItemData(position);
        if (re == null) {
            return;
        } else {
            deviceType = 2;
            mReplaceSmbViewHelper.toReplaceSmbView(refreshLayout, R.layout.files_layout, "", filePath, friendName);
            setViewVisible(false);
        }
    }

    private void updateDeviceList() {
    }

    /**
     * Interrupts the worker and clears the field, so getServerList and INIT_DEVICE both treat the
     * fetch as finished.
     */
    public void stopThread(){
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * true restores the home toolbar: home is not clickable and the default icons show. false is
     * the in-folder toolbar: home becomes clickable and the mode icon follows the
     * "folder_song_mode" preference, defaulting to 3, which gives the line icon. The banner is
     * hidden in both cases.
     */
    private void setViewVisible(boolean isVisible) {
        llRefreshing.setVisibility(View.GONE);
        if (isVisible) {
            ivHome.setClickable(false);
            ivHome.setImageResource(R.mipmap.device_home_focus_dn);
            ivMode.setImageResource(R.mipmap.grid_icon_dn);
        } else {
            ivHome.setClickable(true);
            ivHome.setImageResource(R.drawable.device_home_icon_bg);
            int flag = SharePreferenceUtil.getPrefInt(getActivity(), "folder_song_mode", 3);
            setReModeIcon(flag);
        }
    }

    /**
     * Only updates the select-all checkbox and its label; item selection is changed by the callers
     * through the helpers' views.
     */
    public void setAdapterData(boolean isAll) {
            if (isAll) {
                cbChoiceAll.setChecked(true);
                tvChoiceAll.setText(R.string.cancel_choice);
            } else {
                cbChoiceAll.setChecked(false);
                tvChoiceAll.setText(R.string.choice_all);
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choice:
                // When checked, it clears every selection: the counter goes to 0 and
                // btnNeverAll(true) is called. Otherwise it selects everything and shows fileSizes
                // as the count; for example, after a long press that reported 12 files, the
                // counter reads "12".
                if (cbChoiceAll.isChecked()) {
                    cbChoiceAll.setChecked(false);
                    tvChoiceCount.setText("0");
                    setAdapterData(false);
                    switch (deviceType){
                        case 0:
                            if(mReplaceViewHelper.getFactoryView() != null){
                                mReplaceViewHelper.getFactoryView().btnNeverAll(true);
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            if(mReplaceSmbViewHelper.getFactorySmbView() != null){
                                mReplaceSmbViewHelper.getFactorySmbView().btnNeverAll(true);
                            }
                            break;
                    }
                } else {
                    cbChoiceAll.setChecked(true);
                    tvChoiceCount.setText(fileSizes+"");
                    setAdapterData(true);
                    switch (deviceType){
                        case 0:
                            if(mReplaceViewHelper.getFactoryView() != null){
                                mReplaceViewHelper.getFactoryView().btnSelectAll();
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            if(mReplaceSmbViewHelper.getFactorySmbView() != null){
                                mReplaceSmbViewHelper.getFactorySmbView().btnSelectAll();
                            }
                            break;
                    }
                }
                break;
            case R.id.tv_cancel:
                setViewState();
                break;
            case R.id.iv_back:
                onBackListener();
                break;
            case R.id.iv_home:
                goFolderHome();
                break;
            case R.id.iv_mode:
                switch (deviceType){
                    case 0:
                        if(mReplaceViewHelper.getFactoryView() != null){
                            mReplaceViewHelper.getFactoryView().setListMode();
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        if(mReplaceSmbViewHelper.getFactorySmbView() != null){
                            mReplaceSmbViewHelper.getFactorySmbView().setListMode();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Returns true when the back press was consumed by this tab; false means nothing was done,
     * including when deviceType is 1.
     */
    public boolean onBackListener(){
        switch (deviceType){
            case 0:
                return localViewBack();
            case 1:
                return dlnaViewBack();
            case 2:
                return smbViewBack();
        }
        return false;
    }

    /**
     * Uses the helper's view stack. With 0 views nothing is open. While selecting, back only
     * leaves selection mode. With 1 view it returns home. With more, it pops one level: a stack of
     * 3 becomes 2, and the view at index 1 is shown with its path in the title.
     */
    private boolean localViewBack() {
        int lsSize = mReplaceViewHelper.getListViews().size();
        Log.i(TAG,"size = "+lsSize);
        if (lsSize == 0) {
            return false;
        } else if (rlChoice.getVisibility() == View.VISIBLE) {
            setViewState();
            return true;
        } else if (lsSize == 1) {
            goFolderHome();
            return true;
        } else if (lsSize > 1) {
            mReplaceViewHelper.backPreFile();

            int size = mReplaceViewHelper.getListViews().size();
            // Stack entries are cast to FactoryView to reach the view that is put back into the
            // refresh area.
            mReplaceViewHelper.toReplaceView(refreshLayout,((FactoryView) mReplaceViewHelper.getListViews().get(size - 1)).getView());
            String currPath = mReplaceViewHelper.getFactoryView().getCurrPath();
            tvQuickSongs.setText(currPath);
            return true;
        }else {
            return false;
        }
    }

    private boolean dlnaViewBack() {
        return false;
    }

    /**
     * Same stack logic as localViewBack, applied to the SMB helper and its FactorySmbView entries.
     */
    private boolean smbViewBack() {
        int lsSize = mReplaceSmbViewHelper.getListViews().size();
        Log.i(TAG,"size = "+lsSize);
        if (lsSize == 0) {
            return false;
        } else if (rlChoice.getVisibility() == View.VISIBLE) {
            setViewState();
            return true;
        } else if (lsSize == 1) {
            goFolderHome();
            return true;
        } else if (lsSize > 1) {
            mReplaceSmbViewHelper.backPreFile();

            int size = mReplaceSmbViewHelper.getListViews().size();
            mReplaceSmbViewHelper.toReplaceView(refreshLayout,((FactorySmbView) mReplaceSmbViewHelper.getListViews().get(size - 1)).getView());
            String currPath = mReplaceSmbViewHelper.getFactorySmbView().getCurrPath();
            tvQuickSongs.setText(currPath);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Restores the home toolbar and title, then lets the active helper unwind its stack and remove
     * the file view. deviceType is reset only after the switch, so the switch still sees which
     * helper was active.
     */
    public void goFolderHome() {
        setViewVisible(true);
        tvQuickSongs.setText(R.string.folder);
        switch (deviceType){
            case 0:
                mReplaceViewHelper.homePreFile();
                mReplaceViewHelper.removeView();
                break;
            case 1:
                break;
            case 2:
                mReplaceSmbViewHelper.homePreFile();
                mReplaceSmbViewHelper.removeView();
                break;
        }
        deviceType = 0;
    }

    /**
     * Dropping queued messages keeps the Handler from touching unbound views after teardown; the
     * cached root view is also detached from its parent and released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopThread();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }

    /**
     * After a language change, sets the select-all label, unit and title again from string
     * resources; the select-all label is chosen by comparing it with the choice-all string.
     */
    private void setTextString(){
        if(tvChoiceAll.getText().equals(getResources().getString(R.string.choice_all))){
            tvChoiceAll.setText(R.string.choice_all);
        }else {
            tvChoiceAll.setText(R.string.cancel_choice);
        }
        tvUnit.setText(R.string.unit_etc);
        tvQuickSongs.setText(R.string.folder);
    }

    /**
     * Always returns home first, even when the views are unbound. true hides the banner; false
     * shows it with the "not connected" text.
     */
    public void setRefreshState(boolean isRefresh){
        goFolderHome();
        if(llRefreshing == null){
            Log.i(TAG,"llRefreshing == null");
            return;
        }
        Log.i(TAG,"setRefreshState = "+isRefresh);
        if(isRefresh){
            llRefreshing.setVisibility(View.GONE);
        }else {
            llRefreshing.setVisibility(View.VISIBLE);
            tvRefreshing.setText(R.string.unconnect_not_file_list);
        }
    }

    @Override
    public void onEventMainThread(MessageToAll toAll) {
        super.onEventMainThread(toAll);
        String msg = toAll.getMessage();
        if (TextUtils.isEmpty(msg)){
            return;
        }

        if(msg.equals("update_owner_languger")){
            setTextString();
            ViewUtil.updateViewLanguage(view);
            mFolderSortAdapter.notifyDataSetChanged();
        }else
        if(msg.equals("update_device_no_connect")){
            refreshLayout.finishRefresh();
            goFolderHome();
            serveList.clear();
            setRefreshState(false);
        }else
        if(msg.equals("msg_update_device")){
            int state = toAll.getConn();
            if(state == 1){
                setRefreshState(true);
            }else if(state == -1){
                refreshLayout.finishRefresh();
                goFolderHome();
                serveList.clear();
                setRefreshState(false);
            }else {
                setRefreshState(false);
            }
        }else
        if(msg.equals("msg_update_song_change")){
            // Only the storage adapter is checked, but initView creates all three adapters
            // together.
            if(mFolderSortAdapter != null){
                mFolderSortAdapter.notifyDataSetChanged();
                mFolderSumbaAdapter.notifyDataSetChanged();
                mFolderDlnaAdapter.notifyDataSetChanged();
            }
        }
    }
}
