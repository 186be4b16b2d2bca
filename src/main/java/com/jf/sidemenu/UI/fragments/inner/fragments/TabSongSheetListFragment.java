/*
 * Shows the user's song sheets in a one-column list, loaded from the connected device on a
 * background thread, and lets the user open, create, rename or delete sheets. A load clears the
 * list and starts a thread that asks msgProtocol for the sheet list and parses the JSON reply. The
 * thread posts the result to a handler, which applies it only if it still belongs to the newest
 * load. Taps open a sheet through ReplaceSongSheetHelper, and long presses open
 * ModifySongSheetWindow, whose callbacks lead to the name dialog or the delete dialog. Bus
 * messages reload the list, refresh its language or close the open sheet view.
 */
package com.jf.sidemenu.UI.fragments.inner.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.view.ModifySongSheetWindow;
import com.jf.sidemenu.adapters.SongSheetAdapter;
import com.jf.sidemenu.context.BaseFragment;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemLongClickListener;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BaseEdittextDialog;
import com.jf.sidemenu.widget.BaseTextDialog;
import com.jf.sidemenu.widget.RVNestedScrollView;
import com.jf.utile.ClickUtil;
import com.jf.utile.ReplaceSongSheetHelper;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 歌单列表、分页
 */
public class TabSongSheetListFragment extends BaseFragment implements View.OnClickListener, ModifySongSheetWindow.CallBack, PopupWindow.OnDismissListener {
    @BindView(R.id.rv_song_sheet)
    RecyclerView rvSongSheet;
    /**
     * Built anew on each create or rename request, so its title and old name match the latest
     * call.
     */
    private BaseEdittextDialog edittextDialog;
    /**
     * Only lazyLoad changes these two flags in this class, setting both to false.
     */
    public boolean isFirstInit = true;
    public boolean needUpdate = false;

    /**
     * Name of the sheet last opened or chosen for deletion; the delete dialog reads it when the
     * user confirms. For the history and favorite rows it holds fixed keys.
     */
    public String songSheetName;
    private BaseTextDialog deleteSheetDialog;
    ModifySongSheetWindow modifySongSheetWindow;

    private static String TAG = "TabSongSheetListFragment";
    @BindView(R.id.rsv)
    RVNestedScrollView rsv;
    @BindView(R.id.ll_folder_menu)
    LinearLayout llFolderMenu;
    @BindView(R.id.rl_add_sheet)
    public RelativeLayout rlAddSheet;
    @BindView(R.id.rl_love_sheet)
    public RelativeLayout rlLoveSheet;
    @BindView(R.id.rl_history_sheet)
    public RelativeLayout rlHistorySheet;
    /**
     * Cleared at the start of each load and replaced on the main thread, when INIT_RESOURCE
     * arrives, by the list the load thread filled; that list is handed to the adapter.
     */
    private ArrayList<SheetInfo> songSheets = new ArrayList<SheetInfo>();
    private SongSheetAdapter songSheetAdapter;
    private ReplaceSongSheetHelper mReplaceSongSheetHelper;
    private GridLayoutManager gridSheetLayoutManager;
    /**
     * The what code of the message that carries a finished load's list to the handler.
     */
    private static final int INIT_RESOURCE = 0x01;
    /**
     * The load thread now running, or null when there is none.
     */
    private Thread mThread = null;
    /**
     * The list the newest load fills. The handler compares each result with it by reference, so
     * results from older or stopped loads are dropped.
     */
    private ArrayList<SheetInfo> mLoadingSheets = null;

    @Override
    protected int setContentView() {
        return R.layout.tab_song_sheet_fragment;
    }

    /**
     * view初始化
     */
    @Override
    public void initView() {
        mReplaceSongSheetHelper = new ReplaceSongSheetHelper(getActivity(), view, new ReplaceSongSheetHelper.Callback() {
            @Override
            public void oneBoxClick(int select,final ArrayList<Song> songLists) {

            }
        });

        // A span count of 1 gives a single column of sheets.
        gridSheetLayoutManager = new GridLayoutManager(getActivity(),
                1);
        songSheetAdapter = new SongSheetAdapter(getActivity());
        songSheetAdapter.setFooterView(getActivity(), R.layout.footer_item);
        rvSongSheet.setLayoutManager(gridSheetLayoutManager);
        // Nested scrolling is off, leaving scrolling to the rsv container that holds this list.
        rvSongSheet.setNestedScrollingEnabled(false);

        // Closes any sheet view the helper still shows, so the list starts out visible.
        setMenuViewState();
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        rlAddSheet.setOnClickListener(this);
        rlHistorySheet.setOnClickListener(this);
        rlLoveSheet.setOnClickListener(this);

        songSheetAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {

            @Override
            public void onRecyclerItemClick(int position) {
                Log.i(TAG, "position=" + position + " songSheets=" + songSheets.size());

                // Rapid repeat taps are dropped before anything opens.
                if (ClickUtil.isFastDoubleClick(getActivity()))
                    return;
                if (position >= songSheets.size())
                    return;
                // The name is taken from the adapter's name list, while the bound check uses
                // songSheets, so both lists must share indexes.
                songSheetName = songSheetAdapter.songSheetNames.get(position);

                // Replaces the content of rsv with the sheet layout for the chosen name.
                mReplaceSongSheetHelper.toReplaceView(rsv,
                        R.layout.replace_sheet_layout, songSheetName);

            }
        });
        songSheetAdapter.setRecyclerItemLongClickListener(new OnRecyclerItemLongClickListener() {
            @Override
            public boolean onRecyclerItemLongClick(int position) {

                // Out-of-range positions still return true, which consumes the long press.
                if (position >= songSheets.size()) {
                    return true;
                }
                // This local shadows the songSheetName field, so a long press leaves the field
                // unchanged.
                String songSheetName = songSheets.get(position).name;
                // The window passes the position back through onModifyClick and onDeleteClick,
                // which check it again against songSheets.
                modifySongSheetWindow = new ModifySongSheetWindow(
                        getActivity(), TabSongSheetListFragment.this, position, songSheetName);
                modifySongSheetWindow.setOnDismissListener(TabSongSheetListFragment.this);
                // Anchored to the activity's decor view at the bottom edge.
                modifySongSheetWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                return true;
            }
        });
    }

    /**
     * 执行懒加载操作
     */
    @Override
    public void lazyLoad() {
        // Marks the first load as done before starting it.
        isFirstInit = false;
        needUpdate = false;
        initAllData();
    }

    public void initAllData() {
        // The shown list empties at once. New data replaces it only when the handler accepts this
        // load.
        songSheets.clear();

        // Stopping the old load also clears its token, so any result it posts later is ignored.
        if (mThread != null) {
            stopThread();
        }
        if (mThread == null) {
            // A fresh list per load serves both as the result and as the token the handler
            // matches.
            final ArrayList<SheetInfo> loaded = new ArrayList<SheetInfo>();
            mLoadingSheets = loaded;
            mThread = new Thread(() -> {
                try {
                    // When no client is open nothing is fetched, but the empty list is still
                    // posted.
                    if (application.clientOpen) {


                        String cmd = (String) application.msgProtocol.getSheetList();

                        if (TextUtils.isEmpty(cmd)) {
                            Log.i(TAG, "getSheetList CMD IS NULL");
                        } else {
                            cmd = cmd.trim();
                            Log.i(TAG, "recv CMD = " + cmd);
                            // The reply is a CmdParam whose param_str holds the sheet list as
                            // JSON.
                            CmdParam cmdProtocol = (CmdParam) GsonUtil.GsonToBean(cmd, CmdParam.class);
                            if (!TextUtils.isEmpty(cmdProtocol.param_str)) {
                                List<SheetInfo> sheetList = GsonUtil
                                    .jsonToBeanList(cmdProtocol.param_str,SheetInfo.class);
                                Log.i(TAG, "sheetList size = " + sheetList.size());
                                for (int i = 0; i < sheetList.size(); i++) {
                                    Log.i(TAG, "sheet name = " + sheetList.get(i).name);
                                    // The first two entries of the reply are skipped. For a reply
                                    // of five sheets, indexes 2 to 4 are kept, three in all.
                                    if(i == 0 || i == 1)
                                        continue;
                                    Log.i(TAG, "sheetList.get(i).count = " + sheetList.get(i).count);
                                    loaded.add(sheetList.get(i));
                                }
                            }
                        }


                    }
                } catch (Exception e) {
                    // A parse or protocol failure is only logged; any entries added before it stay
                    // in the list.
                    Log.i(TAG, "exception = " + e);
                } finally {
                    // The finally block posts on every path (success, empty reply or exception),
                    // so the handler gets one message per load.
                    handler.obtainMessage(INIT_RESOURCE, loaded).sendToTarget();
                }
            });
            mThread.start();
        }
    }

    /**
     * Interrupting is only a request. Dropping the thread and token here is what makes the handler
     * ignore that thread's later result.
     */
    public void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        mLoadingSheets = null;
    }

    /**
     * Also removes any queued result, so no load result is applied after this call.
     */
    public void stopAll() {
        stopThread();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; load results are applied
     * there, not on the load thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_RESOURCE:
                    // Results from a load that was replaced or stopped are ignored.
                    if (msg.obj == null || msg.obj != mLoadingSheets)
                        break;
                    // The accepted load has ended, so its thread and token are cleared. A second
                    // message for the same list would now fail the check above.
                    if (mThread != null) {
                        stopThread();
                    }
                    // If the client closed in the meantime, the result is dropped and the list
                    // stays empty from the clear in initAllData.
                    if (!application.clientOpen)
                        return;

                    // The loaded list becomes songSheets, and the adapter receives that same list.
                    songSheets = (ArrayList<SheetInfo>) msg.obj;
                    songSheetAdapter.setSheetData(songSheets);


                    // An adapter with observers is already attached to the RecyclerView, so it is
                    // just refreshed; otherwise it is attached here on the first result.
                    if (songSheetAdapter.hasObservers()) {
                        songSheetAdapter.notifyDataSetChanged();
                    } else {
                        rvSongSheet.setAdapter(songSheetAdapter);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Removes the sheet view shown by the helper, if any; it does nothing before initView creates
     * the helper.
     */
    public void setMenuViewState() {
        if (mReplaceSongSheetHelper != null){

            if(mReplaceSongSheetHelper.getView() != null){
                mReplaceSongSheetHelper.removeView();
            }

        }

    }

    /**
     * While a sheet view is shown, returns the helper's answer; otherwise returns false. Back
     * handling therefore goes to the sheet view first.
     */
    public boolean onBackListener() {

        if (mReplaceSongSheetHelper != null) {

            if(mReplaceSongSheetHelper.getView() != null){
                Log.i(TAG, "11111111");
                return mReplaceSongSheetHelper.onBackListener();
            }

        }

        return false;
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The history and favorite rows open the helper with fixed sheet keys instead of a
            // sheet from the list.
            case R.id.rl_history_sheet:
                songSheetName = "song_sheet_history";
                mReplaceSongSheetHelper.toReplaceView(rsv,
                        R.layout.replace_sheet_layout, songSheetName);
                break;
            case R.id.rl_love_sheet:
                songSheetName = "song_sheet_favorite";

                mReplaceSongSheetHelper.toReplaceView(rsv,
                        R.layout.replace_sheet_layout, songSheetName);
                break;
            case R.id.rl_add_sheet:
                // An empty old name makes createSongSheet create a new sheet rather than rename
                // one.
                createSongSheet(getActivity().getResources().getString(R.string.built_manage_name), "");
                break;
        }
    }

    /**
     * 界面销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        //停止线程并清除消息
        stopAll();

        // 从父布局移除View
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        // The root view is nulled only after being detached from its parent.
        view = null;
    }


    @Override
    public void onDismiss() {
        // Runs when the window closes; dismissing only while it still shows keeps the call from
        // repeating.
        if (modifySongSheetWindow != null && modifySongSheetWindow.isShowing()) {
            modifySongSheetWindow.dismiss();
        }

    }

    /**
     * Holds the last accepted input, which the worker thread started by the dialog reads.
     */
    private static String newSongSheet;

    /**
     * 创建和修改歌单
     */
    private void createSongSheet(String title, final String oldName) {

        // Without a connection no dialog opens, only a toast.
        if (!application.clientOpen) {
            Toast.makeText(getActivity(), R.string.no_connect_device, Toast.LENGTH_SHORT).show();
            return;
        }

        edittextDialog = null;
        if (edittextDialog == null) {
            edittextDialog = new BaseEdittextDialog(getActivity(), title, oldName);
            edittextDialog.setOnDialogClickListener(new BaseEdittextDialog.OnDialogClickListener() {

                @Override
                public void onSureClickListener(String input) {
                    newSongSheet = input;

                    // Checks run in order: empty name, special characters, then a name already
                    // among the adapter's names. The first failure shows its toast and sends
                    // nothing.
                    if (TextUtils.isEmpty(newSongSheet)) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.input_sheet_name_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (compileExChar(newSongSheet)) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.not_input_special_characters), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Renaming a sheet to its own name also fails here; for example, "Rock" to
                    // "Rock" is found in the list.
                    if (songSheetAdapter.songSheetNames.contains(newSongSheet)) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sheet_already_exist), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The device call runs off the main thread. clientOpen is checked again there
                    // because the connection can close after the dialog was confirmed.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // An empty oldName means create; any other value renames that sheet to
                            // the new name.
                            if (TextUtils.isEmpty(oldName)) {
                                if (application.clientOpen) {
                                    application.msgProtocol.createSheet(newSongSheet);
                                }

                            } else {
                                if (application.clientOpen) {
                                    application.msgProtocol.modifySheetName(oldName, newSongSheet);
                                }

                            }
                        }
                    }).start();
                }

            });
            edittextDialog.show();
        } else {
            edittextDialog.show();
        }
    }

    /**
     * 判断字符串中是否包含特殊字符
     */
    private boolean compileExChar(String str) {
        // Returns true when any character of str is in this set of ASCII and full-width
        // punctuation. find matches anywhere, so "my/list" gives true from the '/', while "Rock 1"
        // gives false because spaces and digits are not in the set.
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher m = pattern.matcher(str);
        boolean exchar = false;
        if (m.find()) {
            exchar = true;
        }
        return exchar;

    }

    /**
     * 修改歌单名
     *
     * @param position 位置
     */
    @Override
    public void onModifyClick(int position) {
        // Out-of-range positions are ignored, since the list may have reloaded after the window
        // opened.
        if (position < 0 || position >= songSheets.size())
            return;
        Log.i(TAG, "songSheets.get(songSheetPosition).name = " + songSheets.get(position).name);
        // Passing the current name as oldName sends the dialog's result down the rename path.
        createSongSheet(getActivity().getResources().getString(R.string.modify_song_sheet_name), songSheets.get(position).name);
    }


    /**
     * 删除歌单弹窗
     *
     * @param position 位置
     */
    @Override
    public void onDeleteClick(int position) {
        Log.d(TAG, "songSheetPosition =" + position + "   songSheets=" + songSheets.size());

        if (position < 0 || position >= songSheets.size()) {
            Log.i(TAG, "position <= 0 is error");
            return;
        }


        // The field is set on every call before the dialog shows, and the one dialog built on the
        // first call reads it on confirm. A reused dialog therefore deletes the latest choice.
        songSheetName = songSheets.get(position).name;
        if (deleteSheetDialog == null) {
            deleteSheetDialog = new BaseTextDialog(getActivity(), getString(R.string.more_delete), getString(R.string.delete_song_sheet));
            deleteSheetDialog.setOnDialogClickListener(new BaseTextDialog.OnDialogClickListener() {

                @Override
                public void onSureClickListener() {
                    // Nothing is sent if the connection closed before the user confirmed.
                    if (application.clientOpen) {
                        application.msgProtocol.deleteSheet(songSheetName);
                    }
                }

            });
            deleteSheetDialog.show();
        } else {
            deleteSheetDialog.show();
        }
    }

    /**
     * 获取替换歌单帮助类
     */
    public ReplaceSongSheetHelper getReplaceSongSheetHelper() {
        return mReplaceSongSheetHelper;
    }


    @Override
    public void onEventMainThread (MessageToAll messageToAll) {
        super.onEventMainThread(messageToAll);
        String key = messageToAll.getMessage();
        if (TextUtils.isEmpty(key))
            return;

        // Keys first map to an action number. Unknown keys leave -1 and fall to default, doing
        // nothing, and the two device keys share action 2.
        int pos = -1;

        switch (key){
            case "song_list_type_sheet":
                pos = 0;
                break;
            case "update_owner_languger":
                pos = 1;
                break;
            case "update_device_no_connect":
            case "msg_update_device":
                pos = 2;
                break;

        }

        switch (pos) {
            case 0:
                Log.i(TAG, "key=" + key);
                // A sheet-list change closes any open sheet view and reloads the list from the
                // device.
                setMenuViewState();
                initAllData();
                break;
            case 1:
                // A language change rebuilds the adapter's names and relabels the views under the
                // root view.
                songSheetAdapter.setSheetsName();
                songSheetAdapter.notifyDataSetChanged();
                ViewUtil.updateViewLanguage(view);
                break;
            case 2:
                // Device changes or loss only close the open sheet view; the list is not reloaded.
                setMenuViewState();
                break;
            default:
                break;
        }

    }

}
