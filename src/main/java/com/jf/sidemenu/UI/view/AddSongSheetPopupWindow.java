/*
 * A popup listing the song sheets a song can be added to. initView seeds the list with one fixed
 * entry (built_manage_name, count 0) and calls getSongSheet. getSongSheet runs a background thread
 * that asks application.msgProtocol for the sheet list as JSON, filters it into a new list and
 * posts that list to the main-thread handler. The handler swaps everything after the fixed entry
 * for the loaded sheets. A tap passes the position, song and full list to CallBack and dismisses.
 * dismiss stops the thread and drops queued messages, and a "song_list_type_sheet" event reloads
 * the list.
 */
package com.jf.sidemenu.UI.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.adapters.AddSongSheetAdapter;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BasePopupWindow;
import com.jf.sidemenu.widget.RvListView;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.List;

public class AddSongSheetPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private static String TAG = AddSongSheetPopupWindow.class.getSimpleName();
    private View mMenuView;
    private TextView tvRefreshing;
    private RvListView lvSongSheet;
    private ArrayList<SheetInfo> songSheets;
    private AddSongSheetAdapter addSongSheetAdapter;
    private SlidingApplication application;
    private Context mContext;
    private CallBack callBack;
    private LinearLayout llRefreshing;
    private ProgressBar progressBar;
    private Song song;
    private int songPosition;
    /**
     * Message codes for the handler: INIT_RESOURCE delivers loaded sheets, INIT_REFRESH shows the
     * loading row.
     */
    private static final int INIT_RESOURCE = 0;
    private static final int INIT_REFRESH = 1;
    private Thread mThread = null;
    /**
     * The list owned by the newest load; the handler compares message objects to it by identity to
     * tell current results from stale ones.
     */
    private ArrayList<SheetInfo> loadingSheets;
    /**
     * When true, the first received sheet is shown under the my_love name; when false, it is
     * dropped.
     */
    public boolean hasFavorite = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages from an older load carry a different list instance, so they are ignored.
            // Example: two quick reloads; the first thread's list no longer equals loadingSheets
            // and its results never show.
            if (msg.obj != loadingSheets) {
                return;
            }
            switch (msg.what) {
                case INIT_RESOURCE:
                    if (mThread != null) {
                        stopThread();
                    }
                    llRefreshing.setVisibility(View.GONE);
                    // Keeps index 0, the fixed entry from initView, and replaces the rest.
                    // Example: [fixed, A, B] with loaded [C] becomes [fixed, C]; initView
                    // guarantees the list is never empty.
                    songSheets.subList(1, songSheets.size()).clear();
                    songSheets.addAll(loadingSheets);
                    lvSongSheet.setAdapter(addSongSheetAdapter);
                    addSongSheetAdapter.notifyDataSetChanged();
                    break;
                case INIT_REFRESH:
                    // Shows the loading row with its progress bar and text while the request is in
                    // flight.
                    llRefreshing.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    tvRefreshing.setText(R.string.load_the_song_sheet_list);
                    break;
            }
        }
    };

    public AddSongSheetPopupWindow(Context context, CallBack callBack, Song songInfo) {
        super(context);
        this.mContext = context;
        this.callBack = callBack;
        this.song = songInfo;
        hasFavorite = true;
        initView();
    }

    public AddSongSheetPopupWindow(Context context, CallBack callBack, Song songInfo, boolean hasFavorite) {
        super(context);
        this.mContext = context;
        this.callBack = callBack;
        this.song = songInfo;
        this.hasFavorite = hasFavorite;
        initView();
    }

    private void initView() {
        application = SlidingApplication.getInstance();
        songSheets = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.add_manage_bottom_layout, null);
        llRefreshing = mMenuView.findViewById(R.id.ll_refreshing);
        progressBar = mMenuView.findViewById(R.id.progress_bar);
        tvRefreshing = mMenuView.findViewById(R.id.tv_refreshing);
        lvSongSheet = mMenuView.findViewById(R.id.lv_add_manage);
        songSheets.add(new SheetInfo(mContext.getString(R.string.built_manage_name), 0));
        addSongSheetAdapter = new AddSongSheetAdapter(mContext,songSheets);
        getSongSheet();
        lvSongSheet.setOnItemClickListener(this);
        lvSongSheet.requestFocus();
        setContentView(mMenuView);
    }

    public void getSongSheet() {
        // Any running load is interrupted and forgotten first; if it still posts, the identity
        // check in the handler discards its results.
        if (mThread != null) {
            stopThread();
        }
        if (mThread == null) {
            // The new list is both captured by the thread and stored in loadingSheets, so it
            // serves as the tag for this load's messages.
            final ArrayList<SheetInfo> loaded = new ArrayList<>();
            loadingSheets = loaded;
            mThread = new Thread(() -> {
                // With the client closed, no request is made and an empty list is posted, leaving
                // only the fixed entry.
                if (application.clientOpen) {
                    handler.obtainMessage(INIT_REFRESH, loaded).sendToTarget();
                    String cmd = (String) application.msgProtocol.getSheetList();
                    // A null or empty reply is only logged; the posted list stays empty.
                    if (TextUtils.isEmpty(cmd) ==false) {
                        cmd = cmd.trim();
                        Log.i(TAG, "recv CMD = " + cmd);
                        CmdParam cmdParam = GsonUtil.GsonToBean(cmd, CmdParam.class);
                        if (!TextUtils.isEmpty(cmdParam.param_str)) {
                            List<SheetInfo> sheetList = GsonUtil.jsonToBeanList(cmdParam.param_str, SheetInfo.class);
                            Log.i(TAG, "sheetList size = " + sheetList.size());
                            for (int i=0;i<sheetList.size();i++) {
                                Log.i(TAG, "sheet name = " + sheetList.get(i).name);
                                Log.i(TAG, "sheet count = " + sheetList.get(i).count);
                                // The first two received sheets get special handling. With
                                // hasFavorite, index 0 becomes a my_love entry with its count and
                                // index 1 is skipped; otherwise both are skipped. Example: [S0,
                                // S1, S2, S3] gives [my_love(S0.count), S2, S3], or [S2, S3]
                                // without favourites.
                                if (hasFavorite) {
                                    if (i == 0) {
                                        loaded.add(new SheetInfo(mContext.getString(R.string.my_love),sheetList.get(i).count));
                                        continue;
                                    } else if (i == 1) {
                                        continue;
                                    }
                                } else {
                                    if (i == 0 || i == 1) {
                                        continue;
                                    }
                                }
                                loaded.add(sheetList.get(i));
                            }
                        }
                    } else {
                        Log.i(TAG, "getSheetList CMD IS NULL");
                    }
                }
                // Posted on every path, including failure, so the loading row is always hidden
                // once the thread ends.
                handler.obtainMessage(INIT_RESOURCE, loaded).sendToTarget();
            });
            mThread.start();
        }
    }

    private void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position counts the fixed entry, so 0 is the built-in entry and loaded sheets start at
        // 1; the live songSheets list is passed, not a copy.
        callBack.OnItemClick(position, song, songSheets);
        dismiss();
    }

    @Override
    public void onEventMainThread(MessageToAll event){
        super.onEventMainThread(event);
        String message = event.getMessage();
        if (TextUtils.isEmpty(message)) return;
        switch (message) {
            case "song_list_type_sheet":
                getSongSheet();
                break;
            case "update_owner_languger":
                ViewUtil.updateViewLanguage(mMenuView);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After closing, the thread is stopped and all pending handler messages are removed so no
        // update reaches the closed popup; the background alpha goes back to 1.
        stopThread();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        setWindowBackgroundAlpha(1f);
    }

    public interface CallBack {
        void OnItemClick(int positon, Song currentSong, ArrayList<SheetInfo> songSheets);
    }
}
