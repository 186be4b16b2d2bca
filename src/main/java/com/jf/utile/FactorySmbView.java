/*
 * Builds one SMB browsing screen: either a folder listing of shares, subfolders, audio, ISO, CUE
 * and document entries, or, through the two-argument constructor, a viewer for a single remote txt
 * or pdf file. For a listing, the constructor inflates the layout and wires the views, then fills
 * the shared fileSongs list: getShareFile does this on the calling thread and SongsPlayTask does
 * it in the background. Either way, an INIT_RESOURCE message to handler then pushes fileSongs into
 * folderAdapter on the thread that built the view. Item clicks either ask the Callback to replace
 * the view with a deeper folder or document, or start PlaySmbSongInfoTask to queue playable
 * entries. Both constructors register with EventBus, so onDestroy must be called to unregister.
 */
package com.jf.utile;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.view.AddSongSheetPopupWindow;
import com.jf.sidemenu.UI.view.MorePopupWindow;
import com.jf.sidemenu.UI.view.SongInfoWindow;
import com.jf.sidemenu.adapters.FolderAdapter;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.GsonUtil;
import com.sollenex.protocol.LoginInfo;
import com.sollenex.protocol.ShareFileInfo;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback target for the folder adapter, the "more" menu popup and the add-to-sheet
 * popup, and as their dismiss listener.
 */
public class FactorySmbView implements FolderAdapter.Callback, MorePopupWindow.Callback,
        AddSongSheetPopupWindow.CallBack, PopupWindow.OnDismissListener {

    private static final String TAG = "FactorySmbView";
    /**
     * Hides the quick-position button; the scroll listener posts it 3000 ms after scrolling goes
     * idle and removes it again as soon as scrolling resumes.
     */
    private Runnable mLetterThread = new Runnable() {
        @Override
        public void run() {
            ivQuickPosition.setVisibility(View.GONE);
        }
    };
    /**
     * Carries only the delayed hide runnable for the quick-position button; onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * SMB URL of the folder being shown; every child path is built as filePath + "/" + name, and a
     * successful login replaces it with a URL that carries the credentials.
     */
    private String filePath;
    private View rootView;
    private View mView;
    private TextView tvRefreshing;
    private LinearLayout llRefreshing;
    private RecyclerView folderRecyclerView;
    private SlidingApplication application;
    private GridLayoutManager folderGridLayoutManager;
    private FolderAdapter folderAdapter;
    private MorePopupWindow morePopupWindow;
    private Context mContext;
    private Callback callBack;
    /**
     * Up to five image paths from the current folder, with a cover-like image first; SongsPlayTask
     * sets it before any audio entry is built, so setMoreImagePath can read it.
     */
    private List<String> moreImagePath;
    private static final int INIT_RESOURCE = 1;
    private Thread mResThread = null;
    private ArrayList<Song> fileSongs;
    private ArrayList<Song> addSongList = new ArrayList<>();
    private ImageView ivQuickPosition;
    private AddSongSheetPopupWindow addSongSheetPopupWindow;
    private ProgressBar progressBar;
    private PDFView pdfView;
    private TextView txtTextview;
    /**
     * Built with the no-argument constructor, so messages run on the thread that constructs this
     * view, and background results reach the RecyclerView through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INIT_RESOURCE) {
                if (mResThread != null) {
                    stopResThread();
                }
                // An empty list switches the panel to the "no files" text (state 0); a non-empty
                // list hides the panel.
                if (fileSongs.size() > 0) {
                    setRefreshState(true, 0);
                } else {
                    setRefreshState(false, 0);
                }
                // Setting the adapter again after setData rebinds the whole list, including image
                // indexes changed by setFileListAlbumIndex.
                folderAdapter.setData(fileSongs);
                folderRecyclerView.setAdapter(folderAdapter);
            }
        }
    };
    /**
     * Display path of this level, passed as the section argument of replaceView with "/" + name
     * appended for children, and returned by getCurrPath; at host level it also serves as the host
     * for login.
     */
    private String directory;
    /**
     * Empty at host level, where shares are listed; otherwise a find pattern that ends in a
     * wildcard character, which the click listener rewrites for subfolders.
     */
    private String mPath;
    private PreferencesHelper helper;
    /**
     * Preference key under which the saved login list is stored as JSON.
     */
    private static final String LOGIN_INFO = "login_info";
    /**
     * Rebuilt on every play request from the playable entries of fileSongs.
     */
    private ArrayList<Song> playSongList = new ArrayList<>();
    /**
     * Saved login entries, reloaded each time userLogin runs and updated by the login dialog.
     */
    private List<LoginInfo> infos = new ArrayList<>();
    /**
     * Images found in the current folder; SongsPlayTask clears and refills it, and getAlbumImg
     * removes the cover image from it.
     */
    private List<ShareFileInfo> imgFiles = new ArrayList<>();
    private Dialog commit_dialog;

    /**
     * Listing constructor: path selects host-level or folder-level listing, filePath and directory
     * describe this level, and layoutId must contain the folder list, refresh panel and
     * quick-position views.
     */
    public FactorySmbView(Context context, String path, String filePath, String directory, View rootView, int layoutId, Callback callback) {
        mContext = context;
        this.rootView = rootView;
        callBack = callback;
        mPath = path;
        this.filePath = filePath;
        this.directory = directory;
        application = SlidingApplication.getInstance();
        mView = View.inflate(mContext, layoutId, null);
        //初始化控件
        initView();
        //初始化监听器
        initListener();
        Log.i(TAG, "path = " + path);
        // An empty path means the user is at host level, so share names are listed instead of
        // files.
        if (TextUtils.isEmpty(path)) {
            //获取共享文件夹
            getShareFile();
        } else {
            openSumbaFile();
        }
        // Registration happens after the first load has started, so events can arrive while
        // SongsPlayTask is still filling fileSongs.
        EventBus.getDefault().register(this);
    }

    /**
     * Document constructor: it inflates only the txt or pdf layout and never runs initView, so
     * folderAdapter and fileSongs stay null and the event handler returns early. For other
     * extensions mView stays null.
     */
    public FactorySmbView(Context mContext, String songPath) {
        this.mContext = mContext;
        this.filePath = songPath;
        application = SlidingApplication.getInstance();
        // The extension test lowercases the path first, so "NOTES.TXT" is treated the same as
        // "notes.txt".
        if (songPath.toLowerCase().endsWith(".txt")) {
            mView = View.inflate(mContext, R.layout.txt_layout, null);
            txtTextview = mView.findViewById(R.id.txt_text);
            LoadTxtTask loadTxtTask = new LoadTxtTask(txtTextview);
            loadTxtTask.execute(songPath);
        } else if (songPath.toLowerCase().endsWith(".pdf")) {
            Log.i(TAG, "txtPath");
            mView = View.inflate(mContext, R.layout.pdf_layout, null);
            pdfView = (PDFView) mView.findViewById(R.id.pdfView);
            LoadPdfTask loadPdfTask = new LoadPdfTask(pdfView);
            loadPdfTask.execute(songPath);
        } else {
            Log.i(TAG, "qi ta lei xing");
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the whole remote text through MusicUtil2 off the main thread, then shows it in the
     * TextView in onPostExecute.
     */
    class LoadTxtTask extends AsyncTask<String, Integer, String> {
        String path;
        TextView textView;

        public LoadTxtTask(TextView textView) {
            this.textView = textView;
        }

        @Override
        protected String doInBackground(String[] strings) {
            path = strings[0];
            Log.i(TAG, "path=" + path);
            String result="";
            // An empty path leaves the TextView set to an empty string.
            if (TextUtils.isEmpty(path))
                return result;
            MusicUtil2 musicUtil = MusicUtil2.getSingleton(mContext);
            result = musicUtil.getSambaFileString(path);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            textView.setText(s);
        }
    }

    /**
     * Opens the remote PDF as a buffered SMB stream in the background; the PDF view loads it on
     * the main thread in onPostExecute.
     */
    class LoadPdfTask extends AsyncTask<String, Integer, InputStream> {
        String path;
        PDFView pdfView;

        public LoadPdfTask(PDFView pdfView) {
            this.pdfView = pdfView;
        }

        @Override
        protected InputStream doInBackground(String[] strings) {
            InputStream inputStream = null;
            path = strings[0];
            if (TextUtils.isEmpty(path)) {
                return inputStream;
            }
            Log.i(TAG, "path = " + path);
            try {
                SmbFile smbFile = new SmbFile(path);
                // Only an existing regular file yields a stream; in every other case null is
                // returned and onPostExecute leaves the view empty.
                if (smbFile.isFile() && smbFile.exists()) {
                    SmbFileInputStream in = new SmbFileInputStream(smbFile);// 读取文件的输入流
                    inputStream = new BufferedInputStream(in);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SmbException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
            if (inputStream == null) {
                Log.i(TAG, "null null null");
                return;
            }
            // Pages scroll vertically from page 0 with no password, no scroll handle and no
            // spacing.
            pdfView.fromStream(inputStream).enableSwipe(true).swipeHorizontal(false).enableDoubletap(false)
                    .defaultPage(0).enableAnnotationRendering(false)
                    .password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).load();
        }
    }

    /**
     * Lists the shares of the current host synchronously on the calling thread and turns each one
     * into a folder entry (music type -1).
     */
    private void getShareFile() {
        Log.i(TAG, "getShareFile()");
        // The loading state appears first; the INIT_RESOURCE message later replaces it with either
        // the list or the "no files" text.
        setRefreshState(false, 2);
        if (fileSongs != null) {
            fileSongs.clear();
        }
        ArrayList<String> lists = application.mIngenicDlnaService.shareList();
        if (lists == null) {
            // A null share list still posts INIT_RESOURCE, so the empty state is shown instead of
            // the spinner.
            handler.sendEmptyMessage(INIT_RESOURCE);
            return;
        }
        for (String s : lists) {
            // Entries "." and "..", and any name containing "$", are left out of the share list.
            if (s.equals(".") || s.equals("..") || s.contains("$")) {
                continue;
            }
            Song song = new Song();
            song.setSamba(true);
            song.setLocal(false);
            song.setMusicType(-1);
            song.setName(s);
            song.setParentPath(filePath);
            song.setPath(filePath + "/" + s);
            fileSongs.add(song);
        }
        handler.sendEmptyMessage(INIT_RESOURCE);
    }

    /**
     * Shows the loading state and hands mPath to SongsPlayTask, which lists the folder in the
     * background.
     */
    private void openSumbaFile() {
        Log.i(TAG, "openSumbaFile()");
        setRefreshState(false, 2);
        SongsPlayTask songsPlayTask = new SongsPlayTask();
        songsPlayTask.execute(mPath);
    }

    /**
     * Fills fileSongs in doInBackground and always returns null; the list reaches the adapter only
     * through the INIT_RESOURCE message.
     */
    class SongsPlayTask extends AsyncTask<String, Integer, ArrayList<Song>> {

        @Override
        protected ArrayList<Song> doInBackground(String... strings) {
            String path = strings[0];
            // fileSongs is cleared and refilled on the worker thread, while the adapter still
            // holds the list from the previous bind.
            if (fileSongs != null)
                fileSongs.clear();
            ArrayList<ShareFileInfo> list = application.mIngenicDlnaService.find(path);
            if (list == null) {
                Log.i(TAG, "list == null");
                // onPostExecute still runs after this null return and posts the same message
                // again; the handler simply rebinds the empty list.
                handler.sendEmptyMessage(INIT_RESOURCE);
                return null;
            }
            Log.i(TAG, "list == list=" + list.size());
            ArrayList<Song> songs_dirs = new ArrayList<>();
            ArrayList<Song> songs_audios = new ArrayList<>();
            ArrayList<Song> songs_isos = new ArrayList<>();
            ArrayList<Song> songs_cues = new ArrayList<>();
            ArrayList<ShareFileInfo> files_cues = new ArrayList<>();
            ArrayList<Song> songs_doc = new ArrayList<>();
            imgFiles.clear();

            // First pass: images are collected only from non-directory entries, so the album art
            // list is complete before the second pass builds the audio entries.
            for (ShareFileInfo shareFileInfo : list) {
                if (shareFileInfo.getIs_dir().equals("1")) {
                    continue;
                }
                if (shareFileInfo.getName().toLowerCase().endsWith(".jpg")
                        || shareFileInfo.getName().toLowerCase().endsWith(".jpeg")
                        || shareFileInfo.getName().toLowerCase().endsWith(".png")
                        || shareFileInfo.getName().toLowerCase().endsWith(".gif")
                        || shareFileInfo.getName().toLowerCase().endsWith(".bmp")) {
                    //一定是在当前文件夹下的图片
                    imgFiles.add(shareFileInfo);
                }
            }
            moreImagePath = getAlbumImg(imgFiles);
            // Second pass: every entry is sorted into folders, audio, ISO, CUE or documents. Files
            // with any other extension are dropped.
            for (ShareFileInfo shareFileInfo : list) {
                if (shareFileInfo.getIs_dir().equals("1")) {
                    // System and hidden folders are skipped: ".", names starting with "..", names
                    // containing "$", and the three fixed folder names below.
                    if (shareFileInfo.getName().equals(".") || shareFileInfo.getName().startsWith("..")
                            || shareFileInfo.getName().contains("$")) {
                        continue;
                    }
                    if (shareFileInfo.getName().equals("Android")) {
                        continue;
                    }
                    if (shareFileInfo.getName().equals("LOST.DIR")) {
                        continue;
                    }
                    if (shareFileInfo.getName().equals("System Volume Information")) {
                        continue;
                    }
                    Song song = new Song();
                    song.setName(shareFileInfo.getName());
                    song.setSamba(true);
                    song.setLocal(false);
                    song.setMusicType(-1);
                    song.setParentPath(filePath);
                    song.setPath(filePath + "/" + shareFileInfo.getName());
                    songs_dirs.add(song);
                } else {
                    // The extension test is case-insensitive; some DSD extensions appear twice,
                    // which does not change the result.
                    if (shareFileInfo.getName().toLowerCase().endsWith(".dsf")
                            || shareFileInfo.getName().toLowerCase().endsWith(".dff")
                            || shareFileInfo.getName().toLowerCase().endsWith(".dst")
                            || shareFileInfo.getName().toLowerCase().endsWith(".dsd")
                            || shareFileInfo.getName().toLowerCase().endsWith(".aif")
                            || shareFileInfo.getName().toLowerCase().endsWith(".aiff")
                            || shareFileInfo.getName().toLowerCase().endsWith(".afc")
                            || shareFileInfo.getName().toLowerCase().endsWith(".aifc")
                            || shareFileInfo.getName().toLowerCase().endsWith(".flac")
                            || shareFileInfo.getName().toLowerCase().endsWith(".ape")
                            || shareFileInfo.getName().toLowerCase().endsWith(".wav")
                            || shareFileInfo.getName().toLowerCase().endsWith(".mp3")
                            || shareFileInfo.getName().toLowerCase().endsWith(".m4a")
                            || shareFileInfo.getName().toLowerCase().endsWith(".dsf")
                            || shareFileInfo.getName().toLowerCase().endsWith(".dff")
                            || shareFileInfo.getName().toLowerCase().endsWith(".dst")
                            || shareFileInfo.getName().toLowerCase().endsWith(".wma")
                            || shareFileInfo.getName().toLowerCase().endsWith(".aac")
                            || shareFileInfo.getName().toLowerCase().endsWith(".dts")
                    ) {
                        Song song = new Song();
                        song.setSamba(true);
                        song.setLocal(false);
                        song.setLoadInfo(false);
                        song.setMusicType(0);
                        song.setPath(filePath + "/" + shareFileInfo.getName());
                        // The format is the text after the last dot, so "track.flac" gives "flac";
                        // isDsdSong can then override it with "dsd".
                        song.setFormat(shareFileInfo.getName().substring(shareFileInfo.getName().lastIndexOf(".") + 1));
                        if (MusicUtil2.getSingleton(mContext).isDsdSong(song))
                            song.setFormat("dsd");
                        song.setName(shareFileInfo.getName());
                        song.setParentPath(filePath);
                        setMoreImagePath(song);
                        songs_audios.add(song);
                    } else if (shareFileInfo.getName().toLowerCase().endsWith(".iso")) {
                        // Each ISO expands into its own list of songs, which receive the folder's
                        // album images; a null result adds nothing.
                        List<Song> iso = MusicUtil2.getSingleton(mContext).parseISO(filePath + "/" + shareFileInfo.getName(), moreImagePath);
                        if (iso != null)
                            songs_isos.addAll(iso);
                    } else if (shareFileInfo.getName().toLowerCase().endsWith(".cue")) {
                        // CUE files are only collected here and parsed after the loop, once every
                        // audio file of the folder is known.
                        files_cues.add(shareFileInfo);
                    } else if (shareFileInfo.getName().toLowerCase().endsWith(".txt") || shareFileInfo.getName().toLowerCase().endsWith(".pdf")) {
                        Song song = new Song();
                        song.setSamba(true);
                        song.setLocal(false);
                        song.setMusicType(3);
                        song.setPath(filePath + "/" + shareFileInfo.getName());
                        song.setFormat(shareFileInfo.getName().substring(shareFileInfo.getName().lastIndexOf(".") + 1));
                        song.setName(shareFileInfo.getName());
                        song.setParentPath(filePath);
                        songs_doc.add(song);
                    }
                }
            }
            // Sorting happens before anything is added to fileSongs, so adapter positions follow
            // the sorted order.
            Collections.sort(songs_dirs, new SortByNameA2Z(0));
            // Each CUE track's backing audio file is removed from the plain audio list so it is
            // not shown twice. For example, a CUE audio path ending in "album.flac" removes an
            // entry named "Album.FLAC", because names are compared case-insensitively. Only the
            // first match is removed, and the break ends the loop right after the removal.
            for (ShareFileInfo shareFileInfo : files_cues) {
                List<Song> cues = MusicUtil2.getSingleton(mContext).parseSambaCue(filePath + "/" + shareFileInfo.getName(), moreImagePath);
                if (cues != null) {
                    songs_cues.addAll(cues);
                    for (Song cueSong : cues) {
                        int lpos = cueSong.getCueAudioPath().lastIndexOf("/");
                        String audioName = cueSong.getCueAudioPath().substring(lpos + 1);
                        for (Song audioSong : songs_audios) {
                            if (audioName.equalsIgnoreCase(audioSong.getName())) {
                                songs_audios.remove(audioSong);
                                break;
                            }
                        }
                    }
                }
            }
            //升序排序
            Collections.sort(songs_audios, new SortByNameA2Z(0));
            // Final order: folders, plain audio, CUE tracks, ISO tracks, then documents;
            // position-based code such as getCurrPosition and the click handlers index into this
            // order.
            fileSongs.addAll(songs_dirs);
            fileSongs.addAll(songs_audios);
            fileSongs.addAll(songs_cues);
            fileSongs.addAll(songs_isos);
            fileSongs.addAll(songs_doc);
            // Restores the image index of the song currently playing onto the matching entries
            // before the list is shown.
            Song song = application.playSongInfo.getCurSong();
            if (song != null)
                setFileListAlbumIndex(song.getPath(), song.getAlbum(), song.getImgIndex());
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Song> songs) {
            super.onPostExecute(songs);
            handler.sendEmptyMessage(INIT_RESOURCE);
        }
    }

    /**
     * Puts the first image whose name contains "cover", "folder", "front" or 封面 at the front and
     * removes it from the passed list; it breaks right after the removal. The remaining images are
     * then appended until the list holds five. For example, a.jpg, cover.png and b.jpg give
     * [cover.png, a.jpg, b.jpg].
     */
    private ArrayList<String> getAlbumImg(List<ShareFileInfo> imgFiles) {
        ArrayList<String> list = new ArrayList<>();
        if (imgFiles == null || imgFiles.size() == 0)
            return list;
        for (ShareFileInfo imgFile : imgFiles) {
            if (imgFile.getName().toLowerCase().contains("cover")
                    || imgFile.getName().toLowerCase().contains("folder")
                    || imgFile.getName().toLowerCase().contains("front")
                    || imgFile.getName().contains("封面")) {
                list.add(filePath + "/" + imgFile.getName());
                imgFiles.remove(imgFile);
                break;
            }
        }
        for (ShareFileInfo imgFile : imgFiles) {
            list.add(filePath + "/" + imgFile.getName());
            if (list.size() >= 5)
                break;
        }
        return list;
    }

    /**
     * The column count comes from the "folder_song_mode" preference (default 3). Only this listing
     * path creates fileSongs and folderAdapter.
     */
    private void initView() {
        folderGridLayoutManager = new GridLayoutManager(mContext, SharePreferenceUtil.getPrefInt(mContext, "folder_song_mode", 3));
        fileSongs = new ArrayList<>();
        folderAdapter = new FolderAdapter(mContext, folderGridLayoutManager, this);
        folderAdapter.setFooterView(mContext, R.layout.footer_item);
        folderAdapter.setHasStableIds(true);

        folderRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_folder);
        folderRecyclerView.setLayoutManager(folderGridLayoutManager);

        llRefreshing = (LinearLayout) mView.findViewById(R.id.ll_refreshing);
        tvRefreshing = (TextView) mView.findViewById(R.id.tv_refreshing);
        progressBar = (ProgressBar) mView.findViewById(R.id.progressbar);

        ivQuickPosition = (ImageView) mView.findViewById(R.id.iv_quick_position);
        // GridLayoutManager extends LinearLayoutManager, so this button takes the first branch and
        // puts the playing item at the top with no offset; nothing happens when getCurrPosition
        // returns -1.
        ivQuickPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Song song = application.playSongInfo.getCurSong();
                int cuuPostion = getCurrPosition(song);
                Log.i(TAG, "position=" + cuuPostion);
                if (cuuPostion != -1) {
                    if (folderRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) (folderRecyclerView.getLayoutManager())).scrollToPositionWithOffset(cuuPostion, 0);
                    } else {
                        folderRecyclerView.getLayoutManager().scrollToPosition(cuuPostion);
                    }
                }
            }
        });
        // Dragging or settling shows the quick-position button and cancels any pending hide; idle
        // schedules the hide 3000 ms later.
        folderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mHandler.postDelayed(mLetterThread, 3000);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mHandler.removeCallbacks(mLetterThread);
                        ivQuickPosition.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Wires item click, long click and checkbox click to navigation, playback or the Callback.
     */
    private void initListener() {

        folderAdapter.setRecyclerItemClickListener(position -> {
            Log.i(TAG, "fileSongs=" + fileSongs.size() + "  position=" + position);
            // Positions at or past the adapter's list size are ignored.
            if (position >= folderAdapter.getListItems().size())
                return;
            Song song = (Song) folderAdapter.getListItems().get(position);
            // Folder entry. At host level the entry is a share: an existing connection (tid >= 0)
            // is dropped first, then the share is connected. Success navigates, -100 starts the
            // login flow, and any other result shows a mount failure.
            if (song.getMusicType() == -1) {
                if (TextUtils.isEmpty(mPath)) {
                    if (application.mIngenicDlnaService.tid >= 0)
                        application.mIngenicDlnaService.disconnect();
                    int ret = application.mIngenicDlnaService.connect(song.getName());
                    if (ret >= 0)
                        callBack.replaceView("\\*", song.getPath(), directory + "/" + song.getName());
                    else if (ret == -100) {
                        // helper is assigned only here, so getDataList and setDataList rely on
                        // this branch having run first.
                        helper = new PreferencesHelper(mContext, "login");
                        userLogin(song, directory);
                    } else
                        Toast.makeText(mContext, R.string.mount_fail, Toast.LENGTH_SHORT).show();
                } else {
                    // Inside a share, the last character of mPath (the wildcard) is replaced by
                    // the folder name and the wildcard suffix is appended again. For example, \*
                    // becomes \Music\*, and at the next level \Music\Live\*.
                    StringBuilder soPath = new StringBuilder();
                    soPath.append(mPath);
                    soPath.replace(soPath.length() - 1, soPath.length(), song.getName());
                    soPath.append("\\*");
                    callBack.replaceView(soPath.toString(), song.getPath(), directory + "/" + song.getName());
                }
            } else if (song.getMusicType() == 3) {
                // Documents (type 3) go to the single-argument replaceView, which opens the
                // viewer.
                String samPath = song.getPath();
                callBack.replaceView(samPath);
            } else {
                // Any other entry is played through a background task, because reading song info
                // from SMB blocks.
                PlaySmbSongInfoTask task = new PlaySmbSongInfoTask(song);
                task.execute();
            }
        });
        folderAdapter.setRecyclerItemLongClickListener(position -> {
            // The bound here is fileSongs, which has the same order as the adapter's list.
            if (position >= fileSongs.size())
                return true;
            if (folderRecyclerView != null) {
                // The count passed on includes only playable entries, without folders or
                // documents, and the checkboxes are then shown.
                callBack.longClick(folderRecyclerView, deleteFloder(fileSongs).size());
                btnNeverAll(true);
            }
            return true;
        });
        folderAdapter.setOnCheckBoxClickListener(new OnCheckBoxClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position is passed together with the filtered playable list rather than the
                // full listing.
                callBack.oneBoxClick(position, deleteFloder(fileSongs));
            }
        });
    }

    /**
     * Builds the play list from the playable entries of fileSongs, refreshes the clicked entry's
     * metadata when it is plain audio, and starts playback at its index.
     */
    class PlaySmbSongInfoTask extends AsyncTask<String, Integer, ArrayList<Song>> {
        Song song;

        public PlaySmbSongInfoTask(Song song) {
            this.song = song;
        }

        @Override
        protected ArrayList<Song> doInBackground(String... strings) {
            String path = song.getPath();
            playSongList.clear();
            playSongList.addAll(deleteFloder(fileSongs));
            // The index is located by exact path; if the path is not found, playback starts at
            // index 0.
            index = getIndex(playSongList, path);
            if (song.getMusicType() == 0) {
                // Only plain audio (type 0) gets full metadata read from the file; CUE and ISO
                // entries are queued as built.
                Song aSong = MusicUtil2.getSingleton(mContext).sambafile2Song(path);
                // When the file cannot be read, nothing is queued or played.
                if (aSong == null)
                    return null;
                aSong.setSamba(true);
                aSong.setLocal(false);
                aSong.setLoadInfo(false);
                aSong.setMusicType(0);
                aSong.setPath(path);
                if (MusicUtil2.getSingleton(mContext).isDsdSong(aSong))
                    aSong.setFormat("dsd");
                // The display name from the listing replaces whatever name was read from the file,
                // and the folder's album images are applied again.
                aSong.setName(playSongList.get(index).getName());
                aSong.setParentPath(filePath);
                setMoreImagePath(aSong);
                playSongList.set(index, aSong);
            }
            application.mToolsUtil.addSongListWithPlay(mContext, playSongList, index, 1, 0, "");
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Song> songs) {
            super.onPostExecute(songs);
        }
    }

    /**
     * Written by PlaySmbSongInfoTask on its worker thread.
     */
    int index = 0;

    /**
     * Copies moreImagePath entries 0 to 4 into AlbumImage through AlbumImage5; slots without an
     * entry are left unchanged. For example, two images set only AlbumImage and AlbumImage2.
     */
    private void setMoreImagePath(Song item) {
        if (moreImagePath.size() > 4)
            item.setAlbumImage5(moreImagePath.get(4));
        if (moreImagePath.size() > 3)
            item.setAlbumImage4(moreImagePath.get(3));
        if (moreImagePath.size() > 2)
            item.setAlbumImage3(moreImagePath.get(2));
        if (moreImagePath.size() > 1)
            item.setAlbumImage2(moreImagePath.get(1));
        if (moreImagePath.size() > 0)
            item.setAlbumImage(moreImagePath.get(0));
    }

    /**
     * Returns a new list without folder (-1) and document (3) entries, keeping their order; the
     * Song objects themselves are shared with fileSongs.
     */
    private ArrayList<Song> deleteFloder(ArrayList<Song> objects) {
        ArrayList<Song> list = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).getMusicType() == -1 || objects.get(i).getMusicType() == 3)
                continue;
            list.add(objects.get(i));
        }
        return list;
    }

    /**
     * Returns the first entry whose path equals currentPath, or 0 when none does.
     */
    private int getIndex(ArrayList<Song> objects, String currentPath) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).getPath().equals(currentPath)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * currentPath is the host. A saved entry for that host is tried first: the session is logged
     * out, then login and connect are attempted. Without a saved entry, an anonymous login with
     * empty name and password is tried. Failed login, or failed anonymous connect, opens the
     * credential dialog.
     */
    private void userLogin(Song song, String currentPath) {
        //弹出窗口，填写用户名和密码
        infos.clear();
        List<LoginInfo> loginInfos = getDataList(LOGIN_INFO);
        if (loginInfos != null) {
            infos.addAll(loginInfos);
        }
        boolean existed = false;
        for (LoginInfo info : infos) {
            if (info.getHost().equals(currentPath)) {
                //本机存储的登录信息与当前主机一致
                existed = true;
                application.mIngenicDlnaService.logout();
                // If the saved credentials are rejected, the dialog opens; if they work but the
                // share fails to mount, only a toast is shown.
                int song_fd = application.mIngenicDlnaService.login(info.getHost(), info.getLoginName(), info.getPassword());
                if (song_fd >= 0) {
                    int ret = application.mIngenicDlnaService.connect(song.getName());
                    if (ret >= 0) {
                        // The credentials are embedded in the SMB URL so later jcifs access to
                        // this share can authenticate.
                        filePath = "smb://" + info.getLoginName() + ":" + info.getPassword() + "@" + currentPath + "/" + song.getName();
                        callBack.replaceView("\\*", filePath, currentPath + "/" + song.getName());
                    } else {
                        Toast.makeText(mContext, R.string.mount_fail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showUserLoginDialog(song, currentPath, infos);
                }
                break;
            }
        }
        if (!existed) {
            int ret = application.mIngenicDlnaService.login(currentPath, "", "");
            if (ret >= 0) {
                ret = application.mIngenicDlnaService.connect(song.getName());
                if (ret >= 0) {
                    filePath = "smb://" + currentPath + "/" + song.getName();
                    callBack.replaceView("\\*", filePath, directory + "/" + song.getName());
                } else {
                    showUserLoginDialog(song, currentPath, infos);
                }
            } else {
                showUserLoginDialog(song, currentPath, infos);
            }
        }
    }

    /**
     * Creates the credential dialog with the input style, stores it in commit_dialog so onDestroy
     * can dismiss it, and wires it through initDialogViews.
     */
    private void showUserLoginDialog(Song song, String currentPath, List<LoginInfo> infos) {
        commit_dialog = new Dialog(mContext, R.style.inputDialog);
        View diaView = LayoutInflater.from(mContext).inflate(R.layout.user_login, null);
        commit_dialog.setContentView(diaView);
        Window commit_dialogWindow = commit_dialog.getWindow();
        WindowManager.LayoutParams params = commit_dialogWindow.getAttributes();
        mContext.getResources().getDisplayMetrics();
        commit_dialogWindow.setAttributes(params);
        initDialogViews(diaView, commit_dialog, song, currentPath, infos);
        commit_dialog.show();
    }

    /**
     * The group field is prefilled with the host. On confirm, the service logs out, logs in with
     * the trimmed name and password, and connects the share. Success saves the credentials and
     * navigates. A rejected login keeps the dialog open for another try, while a login that works
     * but fails to mount closes it with a toast.
     */
    private void initDialogViews(View diaView, Dialog commit_dialog, Song song, String currentPath, List<LoginInfo> infos) {
        EditText etNumDevice = (EditText) diaView.findViewById(R.id.samba_login_group_name_et);
        EditText etName = (EditText) diaView.findViewById(R.id.samba_login_user_name_et);
        EditText etPwd = (EditText) diaView.findViewById(R.id.samba_login_password_et);
        AppTextView btnSure = (AppTextView) diaView.findViewById(R.id.btn_sure);
        AppTextView btnCancel = (AppTextView) diaView.findViewById(R.id.btn_cancel);
        etNumDevice.setText(currentPath);
        btnSure.setOnClickListener(v -> {
            try{
            String name = etName.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            application.mIngenicDlnaService.logout();
            int ret = application.mIngenicDlnaService.login(currentPath, name, pwd);
            if (ret >= 0) {
                ret = application.mIngenicDlnaService.connect(song.getName());
                if (ret >= 0) {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setHost(currentPath);
                    loginInfo.setLoginName(name);
                    loginInfo.setPassword(pwd);
                    // Walking backwards lets old entries for this host be removed without skipping
                    // any, so each host keeps exactly one saved entry.
                    for (int i = infos.size() - 1; i >= 0; i--) {
                        if (currentPath.equals(infos.get(i).getHost()))
                            infos.remove(i);
                    }
                    infos.add(loginInfo);
                    // The whole list, the new entry included, is written back as JSON under
                    // LOGIN_INFO.
                    setDataList(LOGIN_INFO, infos);
                    filePath = "smb://" + name + ":" + pwd + "@" + currentPath + "/" + song.getName();
                    callBack.replaceView("\\*", filePath, currentPath + "/" + song.getName());
                } else {
                    Toast.makeText(mContext, R.string.mount_fail, Toast.LENGTH_SHORT).show();
                }
                commit_dialog.dismiss();
            } else {
                Toast.makeText(mContext, R.string.mount_fail, Toast.LENGTH_SHORT).show();
            }
            }catch(Exception e){
                // Any exception from the service calls is only logged, and the dialog stays as it
                // is.
                e.printStackTrace();
            }
        });
        btnCancel.setOnClickListener(v -> {
            commit_dialog.dismiss();
        });
    }

    /**
     * 存储
     */
    public void setDataList(String tag, List<LoginInfo> datalist) {
        // A null or empty list is never written, so the stored value stays as it was.
        if (null == datalist || datalist.size() <= 0)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        helper.setValue(tag, strJson);
    }

    /**
     * 获取
     */
    public List<LoginInfo> getDataList(String tag) {
        // Returns an empty list when nothing is stored; otherwise Gson rebuilds the generic list
        // through the TypeToken.
        List<LoginInfo> datalist = new ArrayList<LoginInfo>();
        String strJson = helper.getValue(tag);
        if (TextUtils.isEmpty(strJson)) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<LoginInfo>>() {
        }.getType());
        return datalist;
    }

    /**
     * Returns the inflated root view, which is null for a document path that is neither txt nor
     * pdf.
     */
    public final View getView() {
        return mView;
    }

    /**
     * 设置状态
     *
     * @param hasFile true：有歌曲；false：无歌曲
     */
    private void setRefreshState(boolean hasFile, int states) {
        // hasFile true hides the panel whatever the state. States: 0 is no files, 1 is not
        // connected, 2 is loading; any other state only shows the panel and leaves the text and
        // spinner as they were.
        if (llRefreshing == null) {
            Log.i(TAG, "llRefreshing == null");
            return;
        }
        Log.i(TAG, "setRefreshState = " + hasFile);
        if (hasFile) {
            llRefreshing.setVisibility(View.GONE);
        } else {
            llRefreshing.setVisibility(View.VISIBLE);
            if (states == 0) {//没有文件
                progressBar.setVisibility(View.GONE);
                tvRefreshing.setText(R.string.not_get_file_list);
            } else if (states == 1) {//未连接
                progressBar.setVisibility(View.GONE);
                tvRefreshing.setText(R.string.unconnect_not_file_list);
            } else if (states == 2) {//正在加载
                progressBar.setVisibility(View.VISIBLE);
                tvRefreshing.setText(R.string.load_the_file_list);
            }
        }
    }

    /**
     * Switches between list mode (1 column) and grid mode (3 columns), saves the choice in the
     * same preference initView reads, and reports the new count to the Callback. Any column count
     * other than 1, such as 2, becomes 1.
     */
    public void setListMode() {
        if (folderRecyclerView == null || folderAdapter == null)
            return;
        folderRecyclerView.setAdapter(folderAdapter);
        int index;
        if (folderGridLayoutManager.getSpanCount() != 1) {
            index = 1;
            folderGridLayoutManager.setSpanCount(index);
            SharePreferenceUtil.setPrefInt(mContext, "folder_song_mode", index);
        } else {
            index = 3;
            folderGridLayoutManager.setSpanCount(index);
            SharePreferenceUtil.setPrefInt(mContext, "folder_song_mode", index);
        }
        callBack.setReModeIcon(index);
    }

    /**
     * Shows the checkboxes and selects every item; it does nothing on a document view, where
     * folderAdapter is null.
     */
    public void btnSelectAll() {
        if (folderAdapter == null)
            return;
        folderAdapter.visible = true;
        folderAdapter.selectAll();
    }

    /**
     * Sets checkbox visibility to show and clears every selection.
     */
    public void btnNeverAll(boolean show) {
        Log.i(TAG, "neverAll");
        if (folderAdapter == null) {
            return;
        }
        folderAdapter.visible = show;
        folderAdapter.neverAll();
    }

    /**
     * Implemented by the screen hosting this view. The single-argument replaceView opens a
     * document; the three-argument form opens a folder with its find pattern, SMB path and display
     * section.
     */
    public interface Callback {
        void oneBoxClick(int position, ArrayList<Song> objectList);

        void longClick(RecyclerView recyclerView, int size);

        void replaceView(String path);

        void replaceView(String path, String songPath, String section);

        void setReModeIcon(int index);

    }

    /**
     * Interrupts and forgets the resource thread if one is set.
     */
    public void stopResThread() {
        if (mResThread != null) {
            mResThread.interrupt();
            mResThread = null;
        }
    }

    /**
     * The popup title comes from the adapter's data at the clicked position, and the popup opens
     * at the bottom of rootView.
     */
    @Override
    public void moreClick(View view, int currposition) {
        morePopupWindow = new MorePopupWindow(mContext, this, currposition, 1);
        morePopupWindow.setSongName(folderAdapter.mData.get(currposition).getName());
        morePopupWindow.setOnDismissListener(this);
        morePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the more-menu first, then acts on the entry at the same position in fileSongs. Any
     * exception, such as a position out of range, is silently ignored.
     */
    @Override
    public void menuClick(View v, int currPosition) {
        try {
            if (morePopupWindow != null && morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
            }
            // fileSongs and the adapter share the same order, so the menu position maps directly
            // onto this list.
            Song playSong = fileSongs.get(currPosition);
            if (playSong == null)
                return;
            switch (v.getId()) {
                case R.id.rl_next_play://下一首播放
                    addSongList.clear();
                    addSongList.add(playSong);
                    application.mToolsUtil.addSongsToPlayList(mContext, addSongList, 1);
                    break;
                case R.id.rl_music_info://歌曲信息
                    SongInfoWindow songInfoWindow = new SongInfoWindow(mContext);
                    songInfoWindow.setDetailInfo(playSong);
                    songInfoWindow.setOnDismissListener(this);
                    songInfoWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.rl_current_play://当前播放
                    addSongList.clear();
                    addSongList.add(playSong);
                    application.mToolsUtil.addSongsToPlayList(mContext, addSongList, 0);
                    break;

                case R.id.rl_add_manage://添加管理
                    addSongSheetPopupWindow = new AddSongSheetPopupWindow(mContext, this, playSong);
                    addSongSheetPopupWindow.setOnDismissListener(this);
                    addSongSheetPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Position 0 of the sheet popup means "create a new sheet with this song"; any other position
     * indexes sheetList directly.
     */
    @Override
    public void OnItemClick(int position, Song aSong, ArrayList<SheetInfo> sheetList) {
        if (position == 0) {//新建列表添加歌曲
            application.mToolsUtil.createSongSheetAddSong(mContext, aSong, sheetList);
        } else {
            application.mToolsUtil.addSongToSheet(mContext, aSong, sheetList.get(position));
        }
    }

    /**
     * Required by PopupWindow.OnDismissListener; dismissing any popup needs no follow-up here.
     */
    @Override
    public void onDismiss() {

    }


    /**
     * Returns the display section of this level, not the SMB URL.
     */
    public String getCurrPath() {
        return directory;
    }

    /**
     * Runs on the main thread. The guard makes document-view instances, whose list fields are
     * null, ignore every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll msg) {
        String msgType = msg.getMessage();
        if (TextUtils.isEmpty(msgType))
            return;
        if (fileSongs == null || folderAdapter == null)
            return;
        switch (msgType) {
            case "msg_update_song_change"://当前播放的歌曲变化了
                // With no song JSON in the message, -1 is passed for both values, which the
                // adapter receives as "no current item".
                int position = -1;
                int imgIndex = -1;
                CmdParam param = msg.getCmdParam();
                if (!TextUtils.isEmpty(param.param_str)) {
                    Song aSong = GsonUtil.GsonToBean(param.param_str, Song.class);
                    position = getCurrPosition(aSong);
                    imgIndex = aSong.getImgIndex();
                }
                folderAdapter.select(position, imgIndex);
                break;
            case "update_curr_play_bitmap"://当前播放的图片更新了
                Song aSong = application.playSongInfo.getCurSong();
                if (aSong == null)
                    return;
                // The list is rebound only when some entry's image index actually changed.
                if (setFileListAlbumIndex(aSong.getPath(), aSong.getAlbum(), aSong.getImgIndex())) {
                    handler.sendEmptyMessage(INIT_RESOURCE);
                }
                break;
            default:
                break;

        }
    }

    public int getCurrPosition(Song aSong) {
        if (aSong == null)
            return -1;
        if (!aSong.getPath().startsWith("smb://"))
            return -1;
        for (int index = 0; index < fileSongs.size(); index++) {
            String path = fileSongs.get(index).getPath();
            int type = fileSongs.get(index).getMusicType();
            if (type == -1) {
                if (aSong.getPath().startsWith(path)) {
                    String nonPath = aSong.getPath().replace(path, "");
                    // A song path equal to the folder path leaves an empty remainder and does not
                    // count as inside the folder.
                    if (nonPath.length() == 0)
                        continue;
                    char c = nonPath.charAt(0);
                    if (c == '/')
                        return index;
                }
                continue;
            }
            if (aSong.getPath().equals(path))
                return index;
        }
        return -1;
    }

    /**
     * Must run once when this view is dropped: it cancels the pending hide, unregisters the
     * EventBus subscription taken in either constructor, and closes an open login dialog.
     */
    public void onDestroy() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (commit_dialog != null && commit_dialog.isShowing()) {
            commit_dialog.dismiss();
        }
    }

    /**
     * Copies curIndex onto each entry that belongs to the same album and reports whether any entry
     * changed. With an empty or "unknown" album, entries match when StringUtil.parseImagePath
     * gives the same result for both paths; otherwise they match by equal album name. An empty
     * list or a non-SMB path returns false.
     */
    private boolean setFileListAlbumIndex(String path, String album, int curIndex) {
        int size = fileSongs.size();
        if (size == 0)
            return false;
        if (!path.startsWith("smb://"))
            return false;
        boolean update = false;
        if (TextUtils.isEmpty(album) || album.toLowerCase().equals("unknown")) {
            path = StringUtil.parseImagePath(path);
            for (Song s : fileSongs) {
                String p = StringUtil.parseImagePath(s.getPath());
                if (path.equals(p)) {
                    s.setImgIndex(curIndex);
                    update = true;
                }
            }
        } else {
            if (fileSongs != null && fileSongs.size() > 0) {
                for (Song s : fileSongs) {
                    if (!TextUtils.isEmpty(s.getAlbum()) && s.getAlbum().equals(album)) {
                        s.setImgIndex(curIndex);
                        update = true;
                    }
                }
            }
        }
        return update;
    }
}
