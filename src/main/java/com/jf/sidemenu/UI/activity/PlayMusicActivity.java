/*
 * Shows the now-playing screen for the current song and keeps it in step with the player. On
 * creation it copies the application's shared playSongInfo snapshot into fields (position, length,
 * state, play mode, favourite flag, song) and draws them. Later changes arrive as MessageToAll
 * events: their payload is written into those same fields and a what-code is sent to the handler,
 * which redraws from the fields. Album art is drawn by ReplaceBannerHelper from a rotated list of
 * up to five image URLs, with one indicator checkbox per image. Transport buttons only send
 * commands through application.mToolsUtil, and the more-menu and add-to-sheet popups call back
 * into menuClick and OnItemClick.
 */
package com.jf.sidemenu.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.view.AddSongSheetPopupWindow;
import com.jf.sidemenu.UI.view.PlayMorePopupWindow;
import com.jf.sidemenu.UI.view.SongInfoWindow;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.utile.ClickUtil;
import com.jf.utile.MusicUtil2;
import com.jf.utile.ReplaceBannerHelper;
import com.jf.utile.StringUtil;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.SheetInfo;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as the click, dismiss, page-change and popup callback target; the
 * page-change and dismiss methods have empty bodies.
 */
public class PlayMusicActivity extends BaseActivity implements PopupWindow.OnDismissListener,
        View.OnClickListener, PlayMorePopupWindow.Callback, ViewPager.OnPageChangeListener,
        AddSongSheetPopupWindow.CallBack {
    private final static String TAG = "PlayMusicActivity";
    @BindView(R.id.media_back)
    ImageView ivMediaBack;
    @BindView(R.id.iv_more)
    ImageView ivMediaMore;
    @BindView(R.id.iv_play_mode)
    ImageView ivPlayMode;
    @BindView(R.id.iv_play_list)
    ImageView ivPlayList;
    @BindView(R.id.iv_media_play)
    ImageView ivPlayPause;
    @BindView(R.id.iv_media_next)
    ImageView ivPlayNext;
    @BindView(R.id.iv_media_prev)
    ImageView ivPlayPre;
    @BindView(R.id.seek_position_slide)
    SeekBar mSeekBar;
    @BindView(R.id.cur_play_time)
    TextView curPlayTime;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(R.id.tv_singer)
    TextView tvSinger;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.media_song)
    TextView tvMediaSongName;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    private int defaultImg;
    /**
     * Builds the album banner inside rlBanner and reports the selected page and any chosen image
     * back through the callback created in onCreate.
     */
    private ReplaceBannerHelper mReplaceBannerHelper;
    /**
     * The five page indicators: one per banner image, matching the five album image fields a song
     * can carry.
     */
    @BindView(R.id.cb_point1)
    CheckBox cbPoint1;
    @BindView(R.id.cb_point2)
    CheckBox cbPoint2;
    @BindView(R.id.cb_point3)
    CheckBox cbPoint3;
    @BindView(R.id.cb_point4)
    CheckBox cbPoint4;
    @BindView(R.id.cb_point5)
    CheckBox cbPoint5;
    private PlayMorePopupWindow playMorePopupWindow;
    /**
     * What-codes for the handler; each one selects a single redraw in handleMessage.
     */
    private static final int UPDATE_PLAYING = 1;
    private static final int UPDATE_TIME = 2;
    private static final int UPDATE_PLAY_MODE = 3;
    private static final int UPDATE_SONG_INFO = 5;
    private static final int UPDATE_IMAGE = 6;
    /**
     * Player state from the last snapshot or status event; only the value 2 selects the play_btn
     * drawable, and every other value selects the pause drawable.
     */
    private int state = 3;
    /**
     * 0 makes the favourite action add the song to song_sheet_favorite, and any other value makes
     * it remove the song; the value is also handed to PlayMorePopupWindow.
     */
    private int isFavorite = 0;
    /**
     * Position and length exactly as received; together they drive the time labels and the seek
     * bar's max and progress.
     */
    private int currPlayTime = 0;
    private int total = 0;
    /**
     * False while the user drags the bar, so time events still update the labels but not the bar.
     * mRunnable sets it back to true 2000 ms after a seek, and it is reset at once when a drag
     * ends at the maximum.
     */
    private boolean isUpdateSeekbar = true;
    private AddSongSheetPopupWindow addSongSheetPopupWindow;
    /**
     * Reused one-element list, because the favourite add and remove calls take a list.
     */
    private ArrayList<Song> curSongList = new ArrayList<>();
    private Song curSong;
    /**
     * Values 0 to 3 each map to a mode drawable in setPlayMode; the current value is passed to
     * mToolsUtil when the mode button is tapped.
     */
    private int playMode;
    private Thread mThread = null;
    private CmdParam cmdParam;
    /**
     * Banner image URLs, rotated so the image at the song's image index comes first; getImageUrls
     * rebuilds the list.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * The indicators in use: the first urls.size() entries of initPoints, or none when there are
     * fewer than two images.
     */
    private List<CheckBox> points = new ArrayList<>();
    /**
     * All five indicators in layout order, filled once by initView.
     */
    private List<CheckBox> initPoints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the screen slides in from the bottom; finish applies the
        // matching slide-out.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playmusic_activity_layout);
        // The helper has to exist before initData, because updateBitmap hands it the banner.
        mReplaceBannerHelper = new ReplaceBannerHelper(PlayMusicActivity.this, new ReplaceBannerHelper.Callback() {
            @Override
            public void setCurrSelected(int position) {
                // Checks only the indicator at the reported position; when points is empty (fewer
                // than two images), nothing changes.
                for (int i = 0; i < points.size(); i++) {
                    if (position == i) {
                        points.get(i).setChecked(true);
                    } else {
                        points.get(i).setChecked(false);
                    }
                }
            }

            @Override
            public void setCurrAlbumImage(int currItem, String folderPath, String albumImage) {
                Log.i(TAG, "setCurrAlbumImage index=" + currItem);
                Log.i(TAG, "curSong.getImgIndex()=" + curSong.getImgIndex());
                // StringUtil decides whether the chosen image changes the song's album index. Only
                // then do both the local and the shared current song get the new index, and
                // update_curr_play_bitmap is posted; that event comes back through
                // onEventMainThread and redraws the banner via UPDATE_IMAGE.
                boolean isChange = StringUtil.setPlaySongAlbumIndex(curSong, folderPath, albumImage);
                if (isChange) {
                    curSong.setImgIndex(currItem);
                    application.playSongInfo.getCurSong().setImgIndex(currItem);
                    EventBus.getDefault().post(new MessageToAll("update_curr_play_bitmap", null));
                }
            }
        });
        defaultImg = R.mipmap.large_album_default;
        // Order matters: initView fills initPoints, which setPointVisible reads while initData
        // builds the banner.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initializeViewPager() {
    }
    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Any progress below the maximum re-enables the bar, undoing the disable applied
                // when a drag ended at the maximum.
                if (progress != mSeekBar.getMax()) {
                    mSeekBar.setClickable(true);
                    mSeekBar.setEnabled(true);
                    mSeekBar.setSelected(true);
                    mSeekBar.setFocusable(true);
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops setSeekBarProgress from moving the bar under the user's finger.
                isUpdateSeekbar = false;
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label shows the drop position at once, before the player reports a new
                // position.
                curPlayTime.setText(MusicUtil2.getSingleton(PlayMusicActivity.this).formatTime(seekBar.getProgress()));
                // A drop below the maximum seeks the player, then waits 2000 ms before letting
                // time events move the bar again; events in between change only the labels.
                if (seekBar.getProgress() != mSeekBar.getMax()) {
                    application.mToolsUtil.seekTo(PlayMusicActivity.this, mSeekBar.getProgress());
                    mHandler.postDelayed(mRunnable, 2000);
                } else {
                    // A drop at the maximum sends no seek. The bar is disabled, updates resume at
                    // once, and onProgressChanged enables it again when a later update sets
                    // progress below the maximum.
                    mSeekBar.setClickable(false);
                    mSeekBar.setEnabled(false);
                    mSeekBar.setSelected(false);
                    mSeekBar.setFocusable(false);
                    isUpdateSeekbar = true;
                }
            }
        });
    }

    private void initData() {
        // Also rerun by onEventMainThread when msg_update_device arrives with conn 1.
        setViewData();
    }
    public void stopThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private void setViewData() {
        // With no snapshot, every view keeps its current content. With a snapshot but no song,
        // time, state and mode are redrawn, while the name, details and banner are left as they
        // were.
        if (application.playSongInfo == null) {
            return;
        }
        // Both values must be set before setSeekBarProgress reads them.
        currPlayTime = application.playSongInfo.getCurrPlayTime();
        total = application.playSongInfo.getTotal();
        setSeekBarProgress();
        state = application.playSongInfo.getState();
        if (state == 2) {
            ivPlayPause.setImageResource(R.drawable.playing_play_btn_bg);
        } else {
            ivPlayPause.setImageResource(R.drawable.playing_pause_btn_bg);
        }
        playMode = application.playSongInfo.getPlayMode();
        // false redraws the mode icon without a toast; toasts are only for mode-change events.
        setPlayMode(false);
        isFavorite = application.playSongInfo.getIsFavorite();
        curSong = application.playSongInfo.getCurSong();
        urls.clear();
        if (curSong == null) {
            return;
        }
        // An unloaded song is filled in on a background thread, and setSongInfo then runs on the
        // main thread through the handler if that song is still current. The banner below is
        // built straight away from the song as it stands.
        if (curSong.isLoadInfo()) {
            setSongInfo();
        } else {
            // Held in a final local so the main-thread check after loading can tell whether
            // curSong was replaced in the meantime, for example by another
            // msg_update_play_song_info; a stale result is then dropped.
            final Song loadSong = curSong;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The load runs off the main thread, and the result is posted back through
                    // handler, so curSong is only assigned on the main thread.
                    final Song info = application.mToolsUtil.getSongInfo(loadSong);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (curSong == loadSong) {
                                curSong = info;
                                handler.sendEmptyMessage(UPDATE_SONG_INFO);
                            }
                        }
                    });
                }
            }).start();
        }
        updateBitmap();
    }

    private void setSongInfo() {
        try {
            // Empty or null names and artists show "unknown". Any exception, such as a
            // NullPointerException from a null path or format, is logged, and the labels not yet
            // set keep their old text.
            if (TextUtils.isEmpty(curSong.getName())) {
                tvMediaSongName.setText("unknown");
            } else {
                tvMediaSongName.setText(curSong.getName());
            }
            if (TextUtils.isEmpty(curSong.getArtist())) {
                tvSinger.setText("unknown");
            } else {
                tvSinger.setText(curSong.getArtist());
            }
            int bitDepth = curSong.getBitDepth();
            int sampleRate = curSong.getSampleRate();
            int bitrate = curSong.getBitrate();
            // Uses the raw bit depth; the multiplication below changes only the sample rate.
            String sbitDepth = curSong.getBitDepth() + "Bit";
            String type = curSong.getFormat();
            if (curSong.getPath().startsWith("smb://")) {
                if (type.equalsIgnoreCase("cue")) {
                    String cuePath = curSong.getCueAudioPath();
                    type = cuePath.substring(cuePath.lastIndexOf(".") + 1);
                } else if (type.equalsIgnoreCase("iso")) {
                    type = "dsd";
                }
            }
            // A bit depth of 1 multiplies the sample rate by 8 before formatting, so 352800
            // becomes 2822400 and falls in the MHz band.
            if (bitDepth == 1) {
                sampleRate = sampleRate * 8;
            }
            // Rates from 1000000 show as MHz, and those strictly between 1000 and 1000000 as KHz.
            // Any other value shows as it is, with the unit. The bitrate below uses the
            // same bands with bps units, so 1411200 shows in Mbps.
            String ssampleRate = "";
            if(sampleRate >= 1000000){
                ssampleRate = MusicUtil2.getSingleton(this).formatRateOne(sampleRate) + "MHz";
            }else  if( sampleRate > 1000 && sampleRate < 1000000){
                ssampleRate = MusicUtil2.getSingleton(this).formatRateOne(sampleRate) + "KHz";
            }else{ ssampleRate = sampleRate + "Hz";}
            String sbitrate = "";
            if(bitrate >= 1000000){
                sbitrate = MusicUtil2.getSingleton(this).formatRateOne(bitrate) + "Mbps";
            }else  if( bitrate > 1000 && bitrate < 1000000){
                sbitrate = MusicUtil2.getSingleton(this).formatRateOne(bitrate) + "Kbps";
            }else{ sbitrate = bitrate + "bps";}
            // The format is upper-cased and joined with " | ", so "flac" appears as "FLAC" at the
            // start of the line.
            tvDetail.setText(type.toUpperCase() + " | " + sbitDepth + " | " + ssampleRate + " | " + sbitrate);
        } catch (Exception e) {
            Log.e(TAG, "setSongInfo e:" + e);
        }
    }

    /**
     * 设置播放模式
     */
    private void setPlayMode(boolean isToast) {
        // Only values 0 to 3 change the icon, each to its own drawable, with a matching toast when
        // isToast is true; any other value leaves the icon and shows nothing.
        switch (playMode) {
            case 0:
                ivPlayMode.setImageResource(R.drawable.mode_play_loop_bg);
                if(isToast){
                    Toast.makeText(this, R.string.circle_play_list, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                ivPlayMode.setImageResource(R.drawable.mode_random_play_bg);
                if(isToast){
                    Toast.makeText(this, R.string.random_play_list, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                ivPlayMode.setImageResource(R.drawable.mode_loop_play_bg);
                if(isToast){
                    Toast.makeText(this, R.string.order_play_list, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                ivPlayMode.setImageResource(R.drawable.mode_play_single_bg);
                if(isToast){
                    Toast.makeText(this, R.string.single_play_list, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setSeekBarProgress() {
        // The time labels are always updated, even while the bar is paused during a drag.
        curPlayTime.setText(MusicUtil2.getSingleton(this).formatTime(currPlayTime));
        totalTime.setText(MusicUtil2.getSingleton(this).formatTime(total));
        if (mSeekBar == null) {
            Log.i(TAG, "mSeekBar == null");
            return;
        }
        if(!isUpdateSeekbar){
            return;
        }
        // Max is set before progress so the new position is not clamped to an older, smaller
        // maximum.
        mSeekBar.setMax(total);
        mSeekBar.setProgress(currPlayTime);
    }

    private void initView() {
        // All seven buttons route to onClick, which switches on the view id.
        ivMediaBack.setOnClickListener(this);
        ivMediaMore.setOnClickListener(this);
        ivPlayMode.setOnClickListener(this);
        ivPlayList.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        ivPlayPre.setOnClickListener(this);
        // Cleared first so a repeat call still leaves exactly five entries in order.
        initPoints.clear();
        initPoints.add(cbPoint1);
        initPoints.add(cbPoint2);
        initPoints.add(cbPoint3);
        initPoints.add(cbPoint4);
        initPoints.add(cbPoint5);
    }

    /**
     * Separate from handler; it only carries the delayed mRunnable that resumes seek bar updates.
     */
    private Handler mHandler = new Handler();
    public final Runnable mRunnable = new Runnable() {
        public void run() {
            isUpdateSeekbar = true;
        }
    };

    @Override
    public void onEventMainThread(MessageToAll msg) {
        super.onEventMainThread(msg);
        // Empty messages are ignored. For the three status messages, getCmdParam must not be null,
        // since its fields are read directly.
        String message = msg.getMessage();
        if(TextUtils.isEmpty(message))return;
        CmdParam cmdParam = msg.getCmdParam();
        if (message.equals("msg_update_player_status")) {
            state = cmdParam.param_int1;
            handler.sendEmptyMessage(UPDATE_PLAYING);
        } else if (message.equals("msg_update_time_position")) {
            currPlayTime = cmdParam.param_int1;
            total = cmdParam.param_int2;
            handler.sendEmptyMessage(UPDATE_TIME);
        } else if (message.equals("msg_update_play_mode")) {
            playMode = cmdParam.param_int1;
            handler.sendEmptyMessage(UPDATE_PLAY_MODE);
        } else if (message.equals("update_curr_play_bitmap")) {
            Log.i(TAG, "Constant.UPDATE_CURR_PLAY_BITMIP");
            handler.sendEmptyMessage(UPDATE_IMAGE);
        }else if (message.equals("msg_update_device")) {
            // Only conn 1 reloads the screen; other values are ignored.
            if (msg.getConn() == 1) {
                initData();
            }
        }else if (message.equals("msg_update_play_song_info")) {
            // A full reload, which can start another background song-info load.
            setViewData();
        }
    }
    /**
     * Each case redraws from the current field values, so several queued messages of one code all
     * show the latest values.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PLAYING:
                    Log.i(TAG, "UPDATE_PLAYING");
                    if (state == 2) {
                        ivPlayPause.setImageResource(R.drawable.playing_play_btn_bg);
                    } else {
                        ivPlayPause.setImageResource(R.drawable.playing_pause_btn_bg);
                    }
                    break;
                case UPDATE_TIME:
                    setSeekBarProgress();
                    break;
                case UPDATE_PLAY_MODE:
                    setPlayMode(true);
                    break;
                case UPDATE_IMAGE:
                    updateBitmap();
                    break;
                case UPDATE_SONG_INFO:
                    setSongInfo();
                    break;
            }
        }
    };

    private void updateBitmap() {
        // With no song, the banner and indicators stay as they were.
        if(curSong == null)return;
        getImageUrls();
        setPointVisible();
        Log.i(TAG, "curSong.getImgIndex()=" + curSong.getImgIndex());
        // The helper receives the rotated URLs together with the song's path, album and current
        // image index.
        mReplaceBannerHelper.toReplaceView(rlBanner, R.layout.replace_banner, urls,
                curSong.getPath(), curSong.getAlbum(), curSong.getImgIndex());
    }
    private void setPointVisible() {
        // Hides every indicator shown last time before choosing new ones. Since urls never exceeds
        // five entries, initPoints.get(i) stays in range.
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setVisibility(View.GONE);
        }
        points.clear();
        if (urls.size() < 2) return;
        for (int i = 0; i < urls.size(); i++) {
            points.add(initPoints.get(i));
            points.get(i).setVisibility(View.VISIBLE);
            // The checked indicator is the one at the song's image index, not the first entry of
            // urls.
            if (curSong.getImgIndex() == i) {
                points.get(i).setChecked(true);
            } else {
                points.get(i).setChecked(false);
            }
        }
    }
    /**
     * Builds urls starting at the image for the song's image index and wrapping round through the
     * first image. For example, index 2 with images one to four set and five empty gives image3,
     * image4, image, image2.
     */
    private void getImageUrls() {
        urls.clear();
        int index = curSong.getImgIndex();
        // Index 0 resolves the first image against the song path and stops at the first empty
        // slot; an empty first image leaves urls empty, so no banner images and no indicators.
        if (index == 0) {
            String image = StringUtil.getImageUrl(curSong.getAlbumImage(), curSong.getPath());
            if (TextUtils.isEmpty(image)) return;
            urls.add(image);
            if (TextUtils.isEmpty(curSong.getAlbumImage2())) return;
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage2()));
            if (TextUtils.isEmpty(curSong.getAlbumImage3())) return;
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage3()));
            if (TextUtils.isEmpty(curSong.getAlbumImage4())) return;
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage4()));
            if (TextUtils.isEmpty(curSong.getAlbumImage5())) return;
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage5()));
        } else if (index == 1) {
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage2()));
            if (TextUtils.isEmpty(curSong.getAlbumImage3())) {
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
                return;
            }
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage3()));
            if (TextUtils.isEmpty(curSong.getAlbumImage4())) {
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
                return;
            }
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage4()));
            if (TextUtils.isEmpty(curSong.getAlbumImage5())) {
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
                return;
            }
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage5()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
        } else if (index == 2) {
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage3()));
            if (TextUtils.isEmpty(curSong.getAlbumImage4())) {
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage2()));
                return;
            }
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage4()));
            if (TextUtils.isEmpty(curSong.getAlbumImage5())) {
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage2()));
                return;
            }
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage5()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage2()));
        } else if (index == 3) {
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage4()));
            if (TextUtils.isEmpty(curSong.getAlbumImage5())) {
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage2()));
                urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage3()));
                return;
            }
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage5()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage2()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage3()));
        } else if (index == 4) {
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage5()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage2()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage3()));
            urls.add(StringUtil.getAlbumUrl(curSong.getAlbumImage4()));
        }
    }
    @Override
    protected void onDestroy() {
        // Pending handler messages are removed so no redraw runs on a destroyed screen.
        super.onDestroy();
        stopThread();
        if(handler != null){handler.removeCallbacksAndMessages(null);}
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the screen out toward the bottom, pairing with the enter animation set in
        // onCreate.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onDismiss() {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Transport buttons only send commands; the icons change only when the matching status
            // events arrive.
            case R.id.iv_media_prev:
                application.mToolsUtil.setPlayPre(this);
                break;
            case R.id.iv_media_play:
                application.mToolsUtil.setPlayPause(this);
                break;
            case R.id.iv_media_next:
                application.mToolsUtil.setPlayNext(this);
                break;
            case R.id.iv_play_mode:
                // The current mode is passed in, and mToolsUtil chooses the next one; the icon
                // changes when msg_update_play_mode comes back.
                application.mToolsUtil.setPlayMode(this, playMode);
                break;
            case R.id.iv_play_list:
                // A fast double tap is ignored.
                if (ClickUtil.isFastDoubleClick(this)) return;
                if (application.mPlayListBottomDialogFragment != null) {
                    // If the shared fragment is still attached, it is removed synchronously first,
                    // so show can add it again to this activity's fragment manager.
                    if (application.mPlayListBottomDialogFragment.isAdded()) {
                        application.mPlayListBottomDialogFragment.getFragmentManager().beginTransaction().remove(application.mPlayListBottomDialogFragment).commitNowAllowingStateLoss();
                    }
                    application.mPlayListBottomDialogFragment.show(getSupportFragmentManager(), "PlayListBottomDialogFragment");
                }
                break;
            case R.id.iv_more:
                // The more menu needs a song; it is given the current favourite flag so it can
                // show the matching action.
                if (curSong == null) return;
                playMorePopupWindow = new PlayMorePopupWindow(this, this, curSong, isFavorite);
                playMorePopupWindow.setOnDismissListener(this);
                playMorePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.media_back:
                finish();
                break;
        }
    }

    @Override
    public void menuClick(View view, Song curSong) {
        Log.i(TAG, "-----------" + view.getId());
        switch (view.getId()) {
            case R.id.rl_music_info:
                SongInfoWindow songInfoWindow = new SongInfoWindow(this);
                songInfoWindow.setDetailInfo(curSong);
                songInfoWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_add_manage_song:
                addSongSheetPopupWindow = new AddSongSheetPopupWindow(this, this, curSong, false);
                addSongSheetPopupWindow.setOnDismissListener(this);
                addSongSheetPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_add_love:
                // The favourite toggle always acts on the currently playing song
                if (this.curSong == null) return;
                curSongList.clear();
                curSongList.add(this.curSong);
                // A result of zero or more counts as success, flips isFavorite and shows a toast;
                // a negative result leaves the flag unchanged and shows nothing.
                if (isFavorite == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (application.mToolsUtil.addAllToSheet(PlayMusicActivity.this,
                                    curSongList, "song_sheet_favorite") >= 0) {
                                isFavorite = 1;
                                application.mToolsUtil.showToast(PlayMusicActivity.this, "收藏成功");
                            }
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (application.mToolsUtil.cancleCollect(
                                    curSongList, "song_sheet_favorite") >= 0) {
                                isFavorite = 0;
                                application.mToolsUtil.showToast(PlayMusicActivity.this, "取消收藏");
                            }
                        }
                    }).start();
                }
                break;
            case R.id.rl_find_album:
                // The album screen opens only for a local song, while application.refresh is
                // false, and when the album name is neither empty nor "unknown"; each other case
                // shows its own toast.
                if (curSong == null) {
                    Toast.makeText(this, R.string.unable_album_info, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!curSong.isLocal()) {
                    Toast.makeText(this, R.string.unable_album_info, Toast.LENGTH_SHORT).show();
                    return;
                } else if(application.refresh){
                    Toast.makeText(this, R.string.ref_data_album_info, Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (TextUtils.isEmpty(curSong.getAlbum()) || curSong.getAlbum().equals("unknown")) {
                        Toast.makeText(this, R.string.no_album_info, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startAlbumActivity(curSong);
                }
                break;
        }
    }
    private void startAlbumActivity(Song curSong) {
        // Opens SortsActivity with type key 2 and the album name as its value, plus the album
        // image and song path.
        Intent intent = new Intent(this, SortsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type_key", 2);
        Log.i(TAG, "song.getAlbum()=" + curSong.getAlbum());
        bundle.putString("extra_type_value", curSong.getAlbum());
        bundle.putString("extra_type_url", curSong.getAlbumImage());
        bundle.putString("extra_type_song_path", curSong.getPath());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void OnItemClick(int itemPosition, Song song, ArrayList<SheetInfo> adapterSheetInfoList) {
        Log.i(TAG, "OnItemClick  itemPosition= " + itemPosition);
        // Position 0 creates a new sheet holding the song; any other position adds the song to the
        // SheetInfo at that same index of adapterSheetInfoList.
        if (song == null) return;
        if (itemPosition == 0) {
            application.mToolsUtil.createSongSheetAddSong(this, song, adapterSheetInfoList);
        } else {
            application.mToolsUtil.addSongToSheet(this, song, adapterSheetInfoList.get(itemPosition));
        }
    }
}
