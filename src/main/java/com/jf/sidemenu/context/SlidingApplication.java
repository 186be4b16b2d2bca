/*
 * Application subclass that starts the app-wide services when the process starts and holds state
 * that screens share through the static instance. The static block loads the ijkplayer native
 * libraries when the class loads, before onCreate runs. onCreate then stores the instance, starts
 * crash reporting, hooks activity lifecycle tracking and opens preferences. Inside one try block
 * it also sets Glide's tag id, starts the service data manager, builds the protocol and tool
 * helpers, initialises Realm and the database, and sizes a bitmap cache. Activities are kept in a
 * list from creation until destruction, so exit, finishAllActivity and restartHandler can finish
 * all of them. Most other fields are public mutable values that other code reads and writes
 * directly.
 */
package com.jf.sidemenu.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;

import com.bumptech.glide.request.target.ViewTarget;
import com.jf.data.DbManager;
import com.jf.services.IngenicDlnaService;
import com.jf.services.ServiceDataManager;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.view.PlayListBottomDialogFragment;
import com.jf.utile.PreferencesHelper;
import com.jf.utile.ToolsUtil;
import com.sollenex.protocol.DbInfoParam;
import com.sollenex.protocol.DeviceInfo;
import com.sollenex.protocol.MsgProtocol;
import com.sollenex.protocol.PlaySongInfo;
import com.sollenex.protocol.Song;
import com.tencent.bugly.crashreport.CrashReport;

import io.realm.Realm;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SlidingApplication extends Application {
    private static final String TAG = "SlidingApplication";
    private Context context;
    /**
     * Tracked activities: added in onActivityCreated and by addActivity, removed in
     * onActivityDestroyed, and walked by exit, finishAllActivity and restartHandler.
     */
    private List<Activity> list = new ArrayList<>();
    static {
        /**加载so*/
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }
    private PreferencesHelper ph;
    /**
     * Adds 0.04 for each step of the stored currentIndex, which defaults to 1, so index 1 gives
     * 1.04 and index 5 gives 1.2. ph is only set in onCreate, so calling this earlier throws
     * NullPointerException.
     */
    public float getFontScale(){
        int index = ph.getValueInt("currentIndex",1);
        return 1+index*0.04F;
    }
    public PreferencesHelper getPreferencesHelper(){
        return ph;
    }
    /** 设备重新启动 */
    public boolean refresh = false;
    public ToolsUtil mToolsUtil;// 工具类
    public MsgProtocol msgProtocol;
    public IngenicDlnaService mIngenicDlnaService;
    public PlaySongInfo playSongInfo = new PlaySongInfo();
    public static String devicePath = "";
    public DeviceInfo currDeviceInfo = null;
    public boolean scanState = false;// 判断是否正在扫描
    public boolean isCDGrasp = false;
    public int wifiState = -1; // 当前连接的是5g还是2.4

    public boolean updateCurrPlayList = false;// 在组排列中点更新当前列表后置为true，当添加到当前列表后置为false


    public ArrayList<Song> allSongs = new ArrayList<Song>();// 当前文件列表数据
    public ArrayList<Song> editSongs = new ArrayList<Song>();// 修改歌词界面数据
    public ArrayList<String> classifyNames = new ArrayList<String>();// 分类文件列表数据
    public static int scanSongCount = 0; // 扫描的歌曲数量
    public static boolean isEnableStoragePermission = false; // 是否开启sd卡读写权限
    public static String skipCurrentPath = ""; // 扫描时跳转到对应的文件列表页面的当前路径
    /** 当前是否开启Tv端 */
    public boolean clientOpen = false;
    /** 听听端数据库信息 */
    public List<DbInfoParam> dbList = new ArrayList<DbInfoParam>();
    /** 收藏播放列表 */
    public PlayListBottomDialogFragment mPlayListBottomDialogFragment;
    /** 图片缓存 */
    public LruCache<String, Bitmap> mMemoryCache;
    /** 数据库版本 */
    public static final int DbVersion = 1;

    /**
     * Assigned at the start of onCreate, so getInstance returns null before that.
     */
    public static SlidingApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that code running during the later setup steps can already reach the
        // instance through getInstance.
        mInstance = this;
        context = getApplicationContext();
        initBugly();
        //注册监听每个activity的生命周期,便于堆栈式管理
        registerActivityListener();
        // Uses the preferences file named test; getFontScale and getPreferencesHelper both depend
        // on this value being set.
        ph = new PreferencesHelper(getApplication(), "test");
        // An exception in any step below is only logged and skips the remaining steps. For
        // example, if Realm.init throws, mMemoryCache stays null.
        try {
            /** 设置Glide使用的tag id */
            ViewTarget.setTagId(R.id.tag_glide);

            /**
             * 初始化服务程序
             */
            ServiceDataManager.creatInstance(this);
            msgProtocol = new MsgProtocol();

            mToolsUtil = new ToolsUtil();

            Realm.init(this);
            /**
             * 初始化数据库辅助类
             */
            initDBHelper();
            /**图片缓存*/
            int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;//最大程序可用内存
            // The limit is in bytes because sizeOf reports each bitmap's byte count. A
            // 268435456-byte heap limit gives a 33554432-byte cache.
            mMemoryCache = new LruCache<String, Bitmap>(maxMemory){
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        } catch (Exception e) {
            Log.e("h","application onCreate e:"+e);
        }
        // Created outside the try block, so it exists even when the setup above failed part-way.
        mPlayListBottomDialogFragment = new PlayListBottomDialogFragment();
    }

    /**
     * 腾讯Bugly
     */
    private void initBugly(){
        // 初始化Bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this); //设置渠道和APP版本，设置App组件信息，比如包名
        // Channel, version and package name are attached to the reports of the crash SDK that is
        // initialised below.
        strategy.setAppChannel("myChannel"); //appchannel：用于指定本次更新渠道
        strategy.setAppVersion("1.0.9");      //App的版本
        strategy.setAppPackageName("com.jf.sidemenu");  //App的包名
        // SDK初始化，传入appId、是否为开发设备
        CrashReport.initCrashReport(getApplication(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Returns this; it is passed where the Application itself is wanted rather than the stored
     * application context.
     */
    private Application getApplication() {
        return this;
    }
    public static SlidingApplication getInstance(){
        return mInstance;
    }
    public Context getContext() {
        return context;
    }

    /**
     * Appends without a duplicate check, although the lifecycle callback already adds every
     * created activity.
     */
    public void addActivity(Activity activity) {
        list.add(activity);
    }

    /**
     * Requests finish on every tracked activity, then ends the process with System.exit(0) without
     * waiting for those activities to be destroyed.
     */
    public void exit() {
        for (Activity a : list) {
            a.finish();
        }
        System.exit(0);
    }

    /**
     * Same finish loop as exit, but the process stays alive; entries leave the list later through
     * onActivityDestroyed.
     */
    public void finishAllActivity(){
        for (Activity a : list) {
            a.finish();
        }
    }

    /**
     * exception为异常
     */
    public Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable exception) {
            // Writes the stack trace and then each nested cause into one string, logs it, finishes
            // every non-null tracked activity and kills the app's own process.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            Throwable cause = exception.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.flush();
            pw.close();
            String errlog = sw.toString();

            Log.i("sss", errlog);
            for (int i = 0; i < list.size(); i++) {
                Log.i(TAG, list.get(i).getLocalClassName());
                if (list.get(i) != null) {
                    list.get(i).finish();
                }
            }
            // Killing the process's own pid ends the app at once, so nothing runs after this
            // handler.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * 初始化数据库
     */
    private void initDBHelper() {
        // Skips setup when DbManager has no instance; otherwise initialises it with DbVersion,
        // which is 1.
        if (DbManager.getInstance() != null)
            DbManager.getInstance().init(DbVersion);
    }

    private static SlidingApplication getApplication(Context context) {
        return (SlidingApplication) context.getApplicationContext();
    }

    /**
     * 注册监听活动的个生命周期
     */
    private void registerActivityListener() {
        // Activity lifecycle callbacks exist from API level 14, hence the guard. Below that level
        // no activity is tracked automatically.
        if (Build.VERSION.SDK_INT >= 14)
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    //activity创建onCreate时回调
                    list.add(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    //activity销毁onDestroy时回调
                    if (list == null && list.isEmpty()) {
                        return;
                    }
                    // remove drops only the first matching entry.
                    if (list.contains(activity)) {
                        list.remove(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    //activity暂停onPause时回调
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    //activity显示onResume时回调
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    //activity保存状态onSaveInstanceState时回调
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    //activity启动onStart时回调,这时activity可见不可交互
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    //activity停止onStop时回调,这时activity不可见
                }
            });
    }

}
