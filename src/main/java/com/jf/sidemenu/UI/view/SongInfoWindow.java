/*
 * Shows a popup with one song's details: size, album, format, bit rate, bit depth, sample rate,
 * channels, style, year, duration and path. setDetailInfo is the entry point. A samba path is
 * shown at once or loaded through SmbInfoTask, and any other path is resolved on a worker thread
 * whose result comes back through the handler. Loaded results are rendered by setViewSongInfo into
 * the TextViews cached by initView. mThread marks the current worker; a newer request or dismiss
 * clears it, so late results from older workers are dropped.
 */
package com.jf.sidemenu.UI.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.BasePopupWindow;
import com.jf.utile.MusicUtil2;
import com.jf.utile.StringUtil;
import com.jf.utile.ViewUtil;
import com.sollenex.protocol.Song;

/**
 * Popup that shows one song's details. Samba songs without loaded info are fetched by SmbInfoTask.
 * Other songs are fetched on a worker thread that posts its result back to the handler.
 */
public class SongInfoWindow extends BasePopupWindow {
    private static final String TAG = "SongInfoWindow";
    private Context context;
    private View mMenuView;
    private TextView tvDetailSize, tvDetailAlbum, tvDetailFormat,
            tvDetailBit, tvDetailDepth, tvDetailSampling,
            tvDetailChannel, tvDetailStyle, tvDetailTime,
            tvTotalTime, tvDetailPath;
    private static final int INIT_RESOURCE = 0;
    private Thread mThread = null;
    private Song currSong;
    private SlidingApplication application;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the window. On INIT_RESOURCE it first clears the finished worker from mThread, so a later
     * stopThread does not interrupt it, and then renders currSong.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INIT_RESOURCE) {
                if(mThread !=null){
                    stopThread();
                }
                setViewSongInfo();
            }
        }
    };

    /**
     * The layout is inflated without a parent, and initView caches its TextViews before the view
     * is installed; setViewSongInfo relies on those fields being set.
     */
    public SongInfoWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.i(TAG, "SongInfoWindow");
        mMenuView = inflater.inflate(R.layout.detail_layout, null);
        application = SlidingApplication.getInstance();
        initView();
        setContentView(mMenuView);
    }

    private void initView() {
        tvDetailSize = (TextView) mMenuView.findViewById(R.id.tv_detail_size);
        tvDetailAlbum = (TextView) mMenuView.findViewById(R.id.tv_detail_album);
        tvDetailFormat = (TextView) mMenuView.findViewById(R.id.tv_detail_format);
        tvDetailBit = (TextView) mMenuView.findViewById(R.id.tv_detail_bit);
        tvDetailDepth = (TextView) mMenuView.findViewById(R.id.tv_detail_depth);
        tvDetailSampling = (TextView) mMenuView.findViewById(R.id.tv_detail_sampling);
        tvDetailChannel = (TextView) mMenuView.findViewById(R.id.tv_detail_channel);
        tvDetailStyle = (TextView) mMenuView.findViewById(R.id.tv_detail_style);
        tvDetailTime = (TextView) mMenuView.findViewById(R.id.tv_detail_time);
        tvTotalTime = (TextView) mMenuView.findViewById(R.id.tv_total_time);
        tvDetailPath = (TextView) mMenuView.findViewById(R.id.tv_detail_path_text);
    }

    public void setDetailInfo(Song song) {
        Log.i(TAG, "setDetailInfo");
        if (song == null) {
            Log.i(TAG, "song IS NULL");
            return;
        }
        if (song.getPath().startsWith("smb://")) {
            Log.i(TAG, "song IS Samba");
            if (song.isLoadInfo()) {
                currSong = song;
                setViewSongInfo();
            } else {
                new SmbInfoTask().execute(song.getPath());
            }
        } else {
            getRealSong(song);
        }
    }

    private void setViewSongInfo() {
        if (currSong == null) {
            Log.i(TAG, " currSong is null");
            return;
        }
        // Dividing by 1024 twice truncates at each step: 5,500,000 bytes gives 5371 and then 5,
        // shown as "5M".
        tvDetailSize.setText(currSong.getSize() / 1024 / 1024 + "M");
        tvDetailAlbum.setText(currSong.getAlbum() + "");
        String format = "";
        if(TextUtils.isEmpty(currSong.getFormat())) {
            format = "unknown";
        } else {
            format = currSong.getFormat();
            if (currSong.getPath().startsWith("smb://")) {
                // For samba cue entries the format shown is the extension of the cue's audio file,
                // so "disc/a.flac" gives "flac". With no dot, lastIndexOf returns -1 and the whole
                // path is shown.
                if (format.equals("cue")) {
                    String tempPath = currSong.getCueAudioPath();
                    format = tempPath.substring(tempPath.lastIndexOf(".") + 1);
                }
            }
        }
        tvDetailFormat.setText(format);
        //format bitRate
        String temp = "";
        // The unit is chosen by magnitude: from 1,000,000 it is Mbps, above 1000 it is Kbps. The
        // raw value goes to formatRateOne.
        if (currSong.getBitrate() >= 1000000) {
            temp = MusicUtil2.getSingleton(context).formatRateOne(currSong.getBitrate()) + "Mbps";
        } else if (currSong.getBitrate() > 1000 && currSong.getBitrate() < 1000000) {
            temp = MusicUtil2.getSingleton(context).formatRateOne(currSong.getBitrate()) + "Kbps";
        } else {
            // Rates of 1000 and below land here unformatted, so 1000 gives "1000bps".
            temp = currSong.getBitrate() + "bps";
        }
        tvDetailBit.setText(temp);
        //format bitDepth
        int bitDepth = currSong.getBitDepth();
        tvDetailDepth.setText(bitDepth + "Bit");
        //format samplingRate
        temp = "";
        int sampleRate = currSong.getSampleRate();
        if (bitDepth == 1) {// 1-bit DSD: scale the rate by 8
            // For example, a stored 352800 becomes 2822400 and is shown through the MHz branch.
            sampleRate = sampleRate * 8;
        }
        if (sampleRate >= 1000000) {
            temp = MusicUtil2.getSingleton(context).formatRateOne(sampleRate) + "MHz";
        } else if (sampleRate > 1000 && sampleRate < 1000000) {
            temp = MusicUtil2.getSingleton(context).formatRateOne(sampleRate) + "KHz";
        } else {
            temp = sampleRate + "Hz";
        }
        tvDetailSampling.setText(temp);
        //format channel
        tvDetailChannel.setText(currSong.getSoundTrack() + "");
        String path = currSong.getPath();
        //格式化播放的路径
        if(path.startsWith("cue://") || path.startsWith("sacd://")) {
            path = StringUtil.parseImagePath(path);
        }
        tvDetailPath.setText(path);
        tvDetailStyle.setText(currSong.getStyle() + "");
        tvDetailTime.setText(currSong.getYear() + "");
        Log.i(TAG, "currSong.getDuration()=" + currSong.getDuration());
        // Duration is narrowed to int before MusicUtil2.formatTime turns it into text.
        tvTotalTime.setText(MusicUtil2.getSingleton(context).formatTime((int) currSong.getDuration()));
    }

    private void getRealSong(Song song) {
        if(mThread !=null){
            stopThread();
        }
        if (mThread == null) {
            mThread = new Thread(() -> {
                    // This runs off the main thread. currSong is set and read on the main thread
                    // only, and only while this thread is still the tracked one.
                    Song info = application.mToolsUtil.getSongInfo(song);
                // The worker captures itself so the posted check can tell whether a newer request
                // or dismiss has replaced or cleared mThread.
                Thread self = Thread.currentThread();
                handler.post(() -> {
                    // A stale result is dropped without touching currSong.
                    if (mThread != self) return;
                    SongInfoWindow.this.currSong = info;
                    // Rendering goes through INIT_RESOURCE, so the handler also clears mThread
                    // before setViewSongInfo runs.
                    handler.sendEmptyMessage(INIT_RESOURCE);
                });
            });
            mThread.start();
        }
    }

    /**
     * The interrupt only signals the worker. Clearing mThread is what makes any result it still
     * posts fail the check in getRealSong and be ignored.
     */
    public void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Loads samba song info in the background through MusicUtil2.sambafile2Song and stores it in
     * currSong. onPostExecute renders on the main thread only when the result is non-null.
     */
    class SmbInfoTask extends AsyncTask<String, Integer, Song> {
        public SmbInfoTask() {
        }

        @Override
        protected Song doInBackground(String... params) {
            String path = params[0];
            currSong = MusicUtil2.getSingleton(context).sambafile2Song(path);
            return currSong;
        }

        @Override
        protected void onPostExecute(Song song) {
            super.onPostExecute(song);
            if (currSong != null) {
                setViewSongInfo();
            }
        }
    }

    /**
     * Restores full window opacity and abandons any running worker. It also removes pending
     * handler callbacks and messages, so no late result re-renders after closing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setWindowBackgroundAlpha(1.0f);
        stopThread();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reacts to app-wide messages: a device update closes the popup and a language change relabels
     * the inflated views. Empty and other messages are ignored.
     */
    @Override
    public void onEventMainThread(MessageToAll message) {
        super.onEventMainThread(message);
        String msg = message.getMessage();
        if(TextUtils.isEmpty(msg)) return;
        switch (msg) {
            case "msg_update_device":
                dismiss();
                break;
            case "update_owner_languger":
                ViewUtil.updateViewLanguage(mMenuView);
                break;
        }
    }

    /**
     * Sets the alpha of the host activity's whole window. The cast needs the popup's context to be
     * an Activity.
     */
    @Override
    public void setWindowBackgroundAlpha(float alpha) {
        Window window = ((Activity)getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
