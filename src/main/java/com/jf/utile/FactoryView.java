/*
 * Builds and drives a browsing view for one folder of a remote music source, or a read-only viewer
 * for a text or PDF file fetched over HTTP. The folder constructor inflates the given layout and
 * wires the RecyclerView and its listeners. It then asks the connected client for the directory
 * listing on a worker thread; the rows are appended to fileSongs on the main thread, and
 * INIT_RESOURCE then hands the list to FolderAdapter. Tapping a folder row (type -1) or a type-3
 * row asks the host Callback to replace the view, while tapping any other row plays the folder's
 * playable songs. Play-state events arriving over EventBus update the highlighted row and the
 * album-art indices, and onDestroy must be called to unregister.
 */
package com.jf.utile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.view.AddSongSheetPopupWindow;
import com.jf.sidemenu.UI.view.MorePopupWindow;
import com.jf.sidemenu.UI.view.SongInfoWindow;
import com.jf.sidemenu.adapters.FolderAdapter;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.models.MessageToAll;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.Constant;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter, popup and song-sheet callbacks, so this one object handles row "more"
 * menus, song-sheet choices and popup dismissals.
 */
public class FactoryView implements FolderAdapter.Callback, MorePopupWindow.Callback,
        AddSongSheetPopupWindow.CallBack, PopupWindow.OnDismissListener {
    private static final String TAG = "FactoryView";
    /**
     * Root view handed out by getView; either constructor inflates it.
     */
    private View mView;
    /**
     * Anchor for every popup shown here; only the folder constructor sets it.
     */
    private View rootView;
    private Context mContext;
    private SlidingApplication application;
    /**
     * Directory-loading worker; it is non-null while a load is tracked, and stopResThread clears
     * it.
     */
    private Thread mResThread = null;

    private RecyclerView folderRecyclerView;
    private FolderAdapter folderAdapter;

    private GridLayoutManager folderGridLayoutManager;

    //ui
    private TextView tvRefreshing;
    private LinearLayout llRefreshing;
    private ProgressBar progressBar;
    private ImageView ivQuickPosition;
    private TextView txtTextview;
    private PDFView pdfView;

    /**
     * Rows of the current directory, mixing folders (type -1), type-3 entries and playable songs;
     * getCurrPosition returns indices into this list.
     */
    private ArrayList<Song> fileSongs;
    //PopupWindow
    private MorePopupWindow morePopupWindow;
    private AddSongSheetPopupWindow addSongSheetPopupWindow;
    /**
     * Scratch list reused by the menu actions; it is cleared before each use, so only one song is
     * passed per action.
     */
    private ArrayList<Song> addSongList = new ArrayList<>();
    private ArrayList<Song> playSongList = new ArrayList<>();

    /**
     * Used only for the timer that hides the quick-position button.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted 3000 ms after scrolling goes idle, and removed again if scrolling resumes first.
     */
    private Runnable mLetterThread = new Runnable() {
        @Override
        public void run() {
            ivQuickPosition.setVisibility(View.GONE);
        }
    };

    /**
     * sourType is a layout resource id passed to View.inflate. The order matters: initView creates
     * folderAdapter and the refresh views, initListener attaches to the adapter, and openFile uses
     * those views.
     */
    public FactoryView(Context context, String path, View rootView, int sourType, Callback callback) {
        this.mContext = context;
        this.rootView = rootView;
        this.callback = callback;
        this.mPath = path;
        this.application = SlidingApplication.getInstance();

        mView = View.inflate(mContext, sourType, null);
        initView();
        initListener();
        openFile();

        EventBus.getDefault().register(this);
    }

    /**
     * Viewer constructor; it picks the layout by file extension, ignoring case. Any other
     * extension leaves mView null, so getView returns null.
     */
    public FactoryView(Context context, String path) {
        this.mContext = context;
        this.application = SlidingApplication.getInstance();
        if (path.toLowerCase().endsWith(".txt")) {
            mView = View.inflate(mContext, R.layout.txt_layout, null);
            txtTextview = (TextView) mView.findViewById(R.id.txt_text);
            LoadTxtTask loadTxtTask = new LoadTxtTask(txtTextview);
            loadTxtTask.execute(path);
        } else if (path.toLowerCase().endsWith(".pdf")) {
            Log.i(TAG, "txtPath");
            mView = View.inflate(mContext, R.layout.pdf_layout, null);
            pdfView = (PDFView) mView.findViewById(R.id.pdfView);
            LoadPdfTask loadPdfTask = new LoadPdfTask(pdfView);
            loadPdfTask.execute(path);
        } else {
            Log.i(TAG, "qi ta lei xing");
        }
        // This registers even here, although folderAdapter stays null, so onEventMainThread
        // returns at once; onDestroy is still needed to unregister.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // The span count is restored from preferences, with 3 columns (grid) as the default; 1 is
        // list mode, and setListMode toggles between the two.
        int foldermode = SharePreferenceUtil.getPrefInt(mContext, "folder_song_mode", 3);
        folderGridLayoutManager = new GridLayoutManager(mContext, foldermode);
        fileSongs = new ArrayList<Song>();
        folderAdapter = new FolderAdapter(mContext, folderGridLayoutManager, this);
        folderAdapter.setFooterView(mContext, R.layout.footer_item);
        folderAdapter.setHasStableIds(true);
        folderRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_folder);
        folderRecyclerView.setLayoutManager(folderGridLayoutManager);

        llRefreshing = (LinearLayout) mView.findViewById(R.id.ll_refreshing);
        tvRefreshing = (TextView) mView.findViewById(R.id.tv_refreshing);
        progressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
        ivQuickPosition = (ImageView)mView.findViewById(R.id.iv_quick_position);
        ivQuickPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Song song = application.playSongInfo.getCurSong();
                int index = getCurrPosition(song);
                Log.i(TAG,"position="+index);
                if (index != -1){
                    // The grid manager set in initView is a LinearLayoutManager subclass, so this
                    // branch puts the row at the very top with offset 0; the else covers any other
                    // manager.
                    if (folderRecyclerView.getLayoutManager() instanceof LinearLayoutManager){
                        ((LinearLayoutManager) folderRecyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(index, 0);
                    } else {
                        folderRecyclerView.getLayoutManager().scrollToPosition(index);
                    }
                }
            }
        });
        folderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button shows while the list is dragged or settling. Removing the pending
                // hide first keeps an earlier timer from hiding it mid-scroll.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mHandler.postDelayed(mLetterThread, 3000);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mHandler.removeCallbacks(mLetterThread);
                        ivQuickPosition.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    private void initListener() {
        folderAdapter.setRecyclerItemClickListener((position) -> {
            Log.i(TAG,"fileSongs="+fileSongs.size()+"  position="+position);
            // Any position at or past the item count, such as a footer row, is ignored.
            if (position >= folderAdapter.getListItems().size()) {
                return;
            }
            final Song song = (Song) folderAdapter.getListItems().get(position);
            // A directory row asks the host to open that path. A type-3 row is opened as
            // Constant.ALBUM_HTTP plus its path. Every other row starts playback in the
            // background.
            if (song.getMusicType() == -1) {
                callback.replaceView(song.getPath(),-1);
            } else if (song.getMusicType() == 3){
                String path = song.getPath();
                String netMusicPath = Constant.ALBUM_HTTP + path;
                callback.replaceView(netMusicPath,3);
            } else {
                PlaySongTask playSongTask = new PlaySongTask(song);
                playSongTask.execute();
            }
        });
        folderAdapter.setRecyclerItemLongClickListener((position)->{
            // Returning true consumes the long press. The host gets the number of playable rows,
            // and btnNeverAll(true) makes the adapter's checkboxes visible.
            if (position >= fileSongs.size()) { return true; }
            RecyclerView recyclerView = (RecyclerView) folderRecyclerView;
            if (recyclerView != null) {
                callback.longClick(folderRecyclerView,deleteFloder(fileSongs).size());
                btnNeverAll(true);
            }
            return true;
        });
        folderAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onClick(View view, int postion) {
                // Each checkbox tap passes a freshly built list of playable songs along with the
                // tapped position.
                callback.oneBoxClick(postion,deleteFloder(fileSongs));
            }
        });
    }

    /**
     * Keeps only playable rows, dropping types -1 and 3 and preserving their order; for example
     * [folder, A, type-3, B] gives [A, B]. The input list is not modified.
     */
    private ArrayList<Song> deleteFloder(ArrayList<Song> mDatas){
        ArrayList<Song> fileSongsresult = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getMusicType() != -1 && mDatas.get(i).getMusicType() != 3){
                fileSongsresult.add(mDatas.get(i));
            }
        }
        return fileSongsresult;
    }

    /**
     * Returns the first index whose path equals singleSongPath. It falls back to 0 when nothing
     * matches or the list is empty, so an unmatched path starts at the first song.
     */
    private int getIndex(ArrayList<Song> file,String singleSongPath){
        int index = 0;
        for (int i = 0; i < file.size(); i++) {
            if (file.get(i).getPath().equals(singleSongPath)){
                index = i;
                break;
            }
        }
        return index;
    }

    public final View getView(){
        return mView;
    }

    /**
     * Directory requested from the client; getCurrPath also returns it.
     */
    private String mPath;
    private void openFile(){
        // When the client is not connected, style 1 shows the "unconnected" message without a
        // spinner, and no request is made.
        if (!application.clientOpen) {
            setRefreshState(false, 1);
            return;
        } else {
            // Style 2 shows the spinner. The old rows are cleared so stale entries cannot survive
            // a reload.
            setRefreshState(false, 2);
            if (fileSongs != null) {
                fileSongs.clear();
            }
            // Any earlier worker is interrupted and dropped, so the null check below then creates
            // a new one.
            if (mResThread != null) {
                stopResThread();
            }
            if (mResThread == null) {
                mResThread = new Thread(()->{
                    // The directory request runs on the worker thread, off the main thread. Rows
                    // are appended to fileSongs on the main thread.
                    String cmdStr = (String)application.msgProtocol.openDir(mPath);
                    // An empty reply, or a param_int1 of -1, leaves fileSongs empty. INIT_RESOURCE
                    // is still sent, so the panel ends up showing the "no file list" message.
                    if (TextUtils.isEmpty(cmdStr)) {
                        Log.i(TAG, "cmdStr CMD IS NULL");
                    } else {
                        CmdParam cmdParam = GsonUtil.GsonToBean(cmdStr, CmdParam.class);
                        if (cmdParam.param_int1 == -1) {
                            Log.i(TAG, "GET LIST ERROR");
                        } else {
                            Log.i(TAG, "LIST NUM = " + cmdParam.param_int1);
                            if (TextUtils.isEmpty(cmdParam.param_str)) {
                            } else {
                                List<Song> filelist = GsonUtil.jsonToBeanList(
                                        cmdParam.param_str,Song.class);
                                Log.i(TAG, "filelist size = " + filelist.size());
                                // This is posted to the same handler before INIT_RESOURCE, and the
                                // handler runs them in posting order, so the rows are in place
                                // before the adapter receives the list.
                                handler.post(() -> fileSongs.addAll(filelist));
                            }
                        }
                    }
                    handler.sendEmptyMessage(INIT_RESOURCE);
                });
                mResThread.start();
            }
        }
    }

    /**
     * show=true hides the panel because the list has content. show=false shows it, with the
     * message chosen by style: 0 means no list, 1 means unconnected and 2 means loading with a
     * spinner. Any other style leaves the old text.
     */
    private void setRefreshState(boolean show, int style) {
        // This is null when the viewer constructor was used, since initView never runs there.
        if (llRefreshing == null) {
            Log.i(TAG, "llRefreshing == null");
            return;
        }
        Log.i(TAG, "setRefreshState = " + show);
        if (show) {
            llRefreshing.setVisibility(View.GONE);
        } else {
            llRefreshing.setVisibility(View.VISIBLE);
            if (style == 0) {
                progressBar.setVisibility(View.GONE);
                tvRefreshing.setText(R.string.not_get_file_list);
            } else if (style == 1) {
                progressBar.setVisibility(View.GONE);
                tvRefreshing.setText(R.string.unconnect_not_file_list);
            } else if (style == 2) {
                progressBar.setVisibility(View.VISIBLE);
                tvRefreshing.setText(R.string.load_the_file_list);
            }
        }
    }

    /**
     * Toggles between 1 and 3 columns, saves the choice and tells the host which icon to show. For
     * example, a span of 3 becomes 1, stored as folder_song_mode = 1. The adapter is set again
     * after the change.
     */
    public void setListMode() {
        if (folderRecyclerView == null || folderAdapter == null) return;
        folderRecyclerView.setAdapter(folderAdapter);
        if (folderGridLayoutManager.getSpanCount() == 1) {
            folderGridLayoutManager.setSpanCount(3);
            SharePreferenceUtil.setPrefInt(mContext, "folder_song_mode", 3);
            callback.setReModeIcon(3);
        } else {
            folderGridLayoutManager.setSpanCount(1);
            SharePreferenceUtil.setPrefInt(mContext, "folder_song_mode", 1);
            callback.setReModeIcon(1);
        }
    }

    public void btnSelectAll() {
        if(folderAdapter == null){
            return;
        }
        // Checkboxes are made visible before every item is selected.
        folderAdapter.visible = true;
        folderAdapter.selectAll();
    }

    public void btnNeverAll(boolean enabled) {
        Log.i(TAG,"neverAll");
        if(folderAdapter == null){
            return;
        }
        // The enabled flag sets checkbox visibility before neverAll runs; a long click passes
        // true.
        folderAdapter.visible = enabled;
        folderAdapter.neverAll();
    }
    public void stopResThread() {
        if (mResThread != null) {
            // Clearing the field lets openFile and the handler treat the load as finished and
            // start a fresh worker later.
            mResThread.interrupt();
            mResThread = null;
        }
    }

    /**
     * Opens a GET connection with a 5-second connect timeout and returns the live stream to the
     * main thread, where PDFView reads it. It returns null for an empty path or on any failure.
     */
    class LoadPdfTask extends AsyncTask<String, Integer, InputStream> {
        String path;
        PDFView pdfView;
        public LoadPdfTask(PDFView pdfView) {
            this.pdfView = pdfView;
        }

        @Override
        protected InputStream doInBackground(String... strings) {
            // Only the first argument is used.
            path = strings[0];
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            try {
                URL url = null;
                try {
                    url = new URL(path);
                    Log.i(TAG, "url=" + url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    return connection.getInputStream();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(InputStream s) {
            super.onPostExecute(s);
            // A null result is only logged, and the PDF view stays empty.
            if (s == null) {
                Log.i(TAG, "null null null");
            } else {
                pdfView.fromStream(s)
                        .enableSwipe(true) // allows to block changing pages using swipe
                        .swipeHorizontal(false)
                        .enableDoubletap(false)
                        .defaultPage(0)
                        .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                        .password(null)
                        .scrollHandle(null)
                        .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                        .spacing(0)
                        .load();
            }
        }
    }

    /**
     * Downloads a text file, detects its charset with EncodeUtil on the buffered stream, and
     * decodes it line by line with that charset.
     */
    class LoadTxtTask extends AsyncTask<String, Integer, String> {
        String path;
        TextView textView;

        public LoadTxtTask(TextView txt) {
            this.textView = txt;
        }

        @Override
        protected String doInBackground(String... strings) {
            path = strings[0];
            Log.i(TAG, "path=" + path);
            if (TextUtils.isEmpty(path)) {
                return "";
            }
            StringBuffer sb = new StringBuffer();
            try {
                URL url = null;
                HttpURLConnection connection = null;
                InputStream urlStream = null;
                try {
                    url = new URL(path);
                    Log.i(TAG, "url=" + url);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");

                    urlStream = connection.getInputStream();

                    if (urlStream != null) {
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(urlStream);
                        // Detection reads from the same buffered stream that the reader then
                        // consumes.
                        String fileEncoding = EncodeUtil.getFileCharset(bufferedInputStream);
                        InputStreamReader isr = new InputStreamReader(bufferedInputStream, fileEncoding);
                        BufferedReader bufferedReader = new BufferedReader(isr);
                        String tempStr;
                        while ((tempStr = bufferedReader.readLine()) != null) {
                            // readLine strips line terminators, and re-adding "\n" restores the
                            // breaks; for example "a\r\nb" becomes "a\nb\n".
                            tempStr = tempStr + "\n";
                            sb.append(tempStr);
                        }
                        urlStream.close();
                        bufferedInputStream.close();
                        bufferedReader.close();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlStream != null) {
                        try {
                            urlStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } finally {
                // Returning from finally yields whatever was read so far, which is "" after an
                // early failure, and it discards any exception that escaped the inner blocks.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty result clears the text view.
            textView.setText(s);
        }
    }

    @Override
    public void moreClick(View view, int position) {
        // The menu is built for the tapped adapter row and shown at the bottom of rootView; its
        // choices come back through menuClick.
        morePopupWindow = new MorePopupWindow(mContext, this, position,1);
        morePopupWindow.setSongName(folderAdapter.mData.get(position).getName());
        morePopupWindow.setOnDismissListener(this);
        morePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void menuClick(View view, int position) {
        // Any exception, including an out-of-range position, is swallowed, so a failed action does
        // nothing.
        try {
            if (morePopupWindow != null && morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
            }
            // The song is looked up in fileSongs by the position the menu was opened with.
            final Song addSong = fileSongs.get(position);
            if (addSong == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.rl_current_play://当前播放
                    addSongList.clear();
                    addSongList.add(addSong);
                    application.mToolsUtil.addSongsToPlayList(mContext, addSongList, 0);
                    break;

                case R.id.rl_add_manage:
                    // The sheet chooser reports its choice back through OnItemClick on this
                    // object.
                    addSongSheetPopupWindow = new AddSongSheetPopupWindow(mContext, this, addSong);
                    addSongSheetPopupWindow.setOnDismissListener(this);
                    addSongSheetPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.rl_next_play://下一首播放
                    addSongList.clear();
                    addSongList.add(addSong);
                    application.mToolsUtil.addSongsToPlayList(mContext, addSongList, 1);
                    break;
                case R.id.rl_music_info:
                    SongInfoWindow songInfoWindow = new SongInfoWindow(mContext);
                    songInfoWindow.setDetailInfo(addSong);
                    songInfoWindow.setOnDismissListener(this);
                    songInfoWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Position 0 creates a new song sheet holding the song; any other position adds the song to
     * sheetInfos.get(position), so entry 0 of that list is not used here.
     */
    @Override
    public void OnItemClick(int position, Song addSong, ArrayList<SheetInfo> sheetInfos) {
        if (position == 0) {
            application.mToolsUtil.createSongSheetAddSong(mContext, addSong, sheetInfos);
        } else {
            application.mToolsUtil.addSongToSheet(mContext, addSong, sheetInfos.get(position));
        }
    }

    /**
     * Host-supplied callback; the viewer constructor leaves it null.
     */
    private Callback callback;
    public interface Callback{
        void replaceView(String path,int musicType);
        void setReModeIcon(int sourcetype);
        void longClick(RecyclerView recyclerView,int listSize);
        void oneBoxClick(int position,ArrayList<Song> datas);
    }

    private final static int INIT_RESOURCE = 1;
    /**
     * Created with the constructing thread's looper, it serves both the end of a directory load
     * and album-art refreshes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INIT_RESOURCE) {
                if (mResThread != null) {
                    stopResThread();
                }
                // A non-empty list hides the panel, and an empty list shows the "no file list"
                // message (style 0). The adapter then receives the rows and is set on the
                // RecyclerView again.
                if (fileSongs.size() > 0) {
                    setRefreshState(true, 0);
                } else {
                    setRefreshState(false, 0);
                }
                folderAdapter.setData(fileSongs);
                folderRecyclerView.setAdapter(folderAdapter);
            }
        }
    };

    public String getCurrPath() {
        return mPath;
    }

    @Override
    public void onDismiss() {

    }

    /**
     * In the background, rebuilds playSongList from the playable rows, finds the tapped song in it
     * and hands both to addSongListWithPlay. For example, rows [folder, A, B] with B tapped give
     * [A, B] and index 1.
     */
    class PlaySongTask extends AsyncTask<String, Integer, ArrayList<Song>> {

        Song song;

        public PlaySongTask(Song song) {
            this.song = song;
        }

        @Override
        protected ArrayList<Song> doInBackground(String... strings) {
            String path = song.getPath();
            playSongList.clear();
            playSongList.addAll(deleteFloder(fileSongs));
            index = getIndex(playSongList, path);
            application.mToolsUtil.addSongListWithPlay(mContext,
                    playSongList, index, 1, 0, "");
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Song> songs) {
            super.onPostExecute(songs);
        }

    }

    /**
     * Written by PlaySongTask with the start index of the last playback request.
     */
    int index = 0;
    /**
     * ThreadMode.MAIN delivers events on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll msg) {
        String message = msg.getMessage();
        if (TextUtils.isEmpty(message)) return;
        if (folderAdapter == null) return;

        switch (message) {
            case "msg_update_song_change":
                // An empty param_str leaves both values at -1 when they are passed to select.
                int position = -1;
                int imgIndex = -1;
                CmdParam cmdParam = msg.getCmdParam();
                if (TextUtils.isEmpty(cmdParam.param_str)) {
                } else {
                    Song song = GsonUtil.GsonToBean(cmdParam.param_str, Song.class);
                    position = getCurrPosition(song);
                    imgIndex = song.getImgIndex();
                }
                folderAdapter.select(position,imgIndex);
                break;
            case "update_curr_play_bitmap" :
                // Updates the image index of every matching row and rebuilds the list through
                // INIT_RESOURCE only if some row changed.
                Song song = application.playSongInfo.getCurSong();
                if (song == null) return;
                if (setFileListAlbumIndex(song.getPath(), song.getAlbum(), song.getImgIndex())) {
                    handler.sendEmptyMessage(INIT_RESOURCE);
                }
                break;
        }
    }

    public int getCurrPosition(Song song) {
        if (song == null) return -1;
        if (song.getPath().startsWith("smb://")){
            return -1;
        }
        String path = song.getPath();
        String shortpath = song.getPath();
        if (path.startsWith("cue://") || path.startsWith("sacd://")) {
            shortpath = StringUtil.parseImagePath(path);
        }
        for (int i = 0; i < fileSongs.size(); i++) {
            if (fileSongs.get(i).getMusicType() == -1) {
                if (shortpath.startsWith(fileSongs.get(i).getPath())) {
                    String otherPath = shortpath.replace(fileSongs.get(i).getPath(), "");
                    // A path identical to the folder leaves an empty remainder, so that folder is
                    // skipped.
                    if (otherPath.length() == 0) continue;
                    if (otherPath.charAt(0) == '/') return i;
                }
            } else {
                if (path.equals(fileSongs.get(i).getPath())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void onDestroy() {
        // Drops the pending hide timer and stops receiving EventBus events; the host calls this
        // when the view is discarded.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the album is empty or "unknown" (in any case), rows match on their parsed image path;
     * otherwise they match on an equal album name. It returns true if any row's image index was
     * set.
     */
    private boolean setFileListAlbumIndex(String path, String album, int index) {
        if (fileSongs.size() == 0) return false;
        boolean flag = false;
        if (path.startsWith("smb://")) {
            return false;
        }
        if (TextUtils.isEmpty(album) || album.toLowerCase().equals("unknown")) {
            String shortPath = StringUtil.parseImagePath(path);
            for (Song song : fileSongs) {
                if (shortPath.equals(StringUtil.parseImagePath(song.getPath()))) {
                    song.setImgIndex(index);
                    flag = true;
                }
            }
        } else {
            if (fileSongs != null && fileSongs.size() > 0) {
                for (Song song : fileSongs) {
                    if (!TextUtils.isEmpty(song.getAlbum())) {
                        if (song.getAlbum().equals(album)) {
                            song.setImgIndex(index);
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }
}
