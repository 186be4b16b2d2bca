/*
 * Shows a CD-copy screen in place of an existing view: a progress bar with a stop button and a
 * five-cell grid of cover images. toReplaceView inflates the layout, wires the widgets in
 * initView, swaps the new view into the old view's slot and registers with EventBus; initData then
 * loads the images through Glide into imageMap. Tapping a cell opens a PhotoFragment, and the
 * cropped picture it returns replaces that cell's bitmap and path. EventBus messages on the main
 * thread update the progress bar and either remove the view or hide the progress area. removeView
 * restores the old view and, through onDestroy, unregisters from EventBus.
 */
package com.jf.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.activity.CDGraspActivity;
import com.jf.sidemenu.UI.fragments.PhotoFragment;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.models.MessageToAll;
import com.sollenex.protocol.CDInfoItem;
import com.sollenex.protocol.CmdParam;
import com.sollenex.protocol.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换CD拷贝类
 */

public class ReplaceCDFileHelper implements View.OnClickListener {

    private Context mContext;
    private View mReplaceView = null;
    private View mTargetView;
    private Thread mSongThread = null;
    private final static int INIT_SONG_SHEET = 1;
    private RelativeLayout rlProgress;
    private ProgressBar progressBar;
    private TextView tvStop;
    private SlidingApplication application;
    private CDInfoItem infoItem;
    /**
     * Set by casting the constructor's context, so this helper can only be built from a
     * CDGraspActivity, whose fragment manager hosts the photo picker.
     */
    private CDGraspActivity cdGraspActivity;
    private GridView gvImage;
    private GridAdapter adapter;
    /**
     * Keyed by grid position 0 to 4. The adapter reads it on each redraw, and Glide loads or
     * picked photos may fill positions in any order.
     */
    private HashMap<Integer,Bitmap> imageMap = new HashMap<>();//图片
    /**
     * Uses the same keys as imageMap; Glide-loaded images store an empty path, while a picked
     * photo stores its decoded file path.
     */
    private HashMap<Integer,String> filePathMap = new HashMap<>();//图片路径
    /**
     * Rebuilt by openFile on each load; its order decides which grid position each image fills.
     */
    private List<String> imgList = new ArrayList<>();
    private static final String TAG = "ReplaceSongSheetHelper";

    public ReplaceCDFileHelper(Context context){
        this.mContext = context;
        cdGraspActivity = (CDGraspActivity) context;
        application= SlidingApplication.getInstance();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_stop:
                // Only asks the tools to cancel extraction; the view is removed later by the
                // extractor-state event handler, not here.
                application.mToolsUtil.cancelExtractor(mContext);
                break;
        }
    }

    /**
     * 替换视图并加载数据
     * @param replaceView
     * @param layoutId
     */
    public void toReplaceView(View replaceView, int layoutId, CDInfoItem infoItem){
        this.infoItem = infoItem;

        View targetView = View.inflate(mContext,layoutId,null);
        initView(targetView);
        // The swap happens before initData, so the adapter and progress views it uses are already
        // wired; Glide results may arrive after this method returns.
        toReplaceView(replaceView, targetView);
        initData(infoItem);
    }

    /**
     * 初始化
     * @param targetView
     */
    private void initView(View targetView) {
        rlProgress = targetView.findViewById(R.id.rl_progress);
        progressBar = targetView.findViewById(R.id.progressbar);
        tvStop = targetView.findViewById(R.id.tv_stop);
        tvStop.setOnClickListener(this);

        gvImage = targetView.findViewById(R.id.gv_image);
        adapter = new GridAdapter();
        gvImage.setAdapter(adapter);
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //设置接口监听
                initMainFragment(i);
            }
        });
    }

    public void initMainFragment(int position) {

        FragmentTransaction transaction
                = cdGraspActivity.getSupportFragmentManager().beginTransaction();
        final PhotoFragment fragment = PhotoFragment.newInstance(position);

        // The listener captures position, so the picked picture lands in the cell that opened this
        // fragment.
        fragment.setOnPictureSelectedListener(new PhotoFragment.OnPictureSelectedListener() {
            @Override
            public void onPictureSelected(Uri originalUri, Bitmap cropBitmap) { //在此方法中处理图片
                // getEncodedPath keeps percent escapes and Uri.decode turns them back into plain
                // characters, e.g. %20 becomes a space.
                String filePath = Uri.decode(originalUri.getEncodedPath());//URI转路径
                filePathMap.put(position,filePath);
                imageMap.put(position,cropBitmap);
                adapter.notifyDataSetChanged();
                Toast.makeText(mContext, "图片已经保存到:" + filePath, Toast.LENGTH_LONG).show();
            }
        });
        // replace removes any fragment already in fl_replace, so only the picker for the latest
        // tapped cell is shown; fl_replace must be in the activity's view hierarchy.
        transaction.replace(R.id.fl_replace, fragment, fragment.getClass().getSimpleName());
        // commit schedules the change to run later and throws if the activity has already saved
        // its state.
        transaction.commit();

    }

    /**
     * @description
     * @function 用另一个布局视图填充其旧布局控件的特定位置
     */
    public void toReplaceView(View displayView, View replaceView) {
        removeView();
        mTargetView = displayView;
        //判断要加载布局的布局控件不能为空  或者  不是ViewGroup类型
        if(mTargetView == null){
            return ;
        }else if(!(mTargetView.getParent() instanceof ViewGroup)){
            return ;
        }
        final ViewGroup parent = (ViewGroup) mTargetView.getParent();
        //得到要加载布局的特定布局控件的索引位置
        final int index = parent.indexOfChild(mTargetView);
        //判断是否装载视图过  是就移除然后加载新的
        if(mReplaceView != null){
            parent.removeView(mReplaceView);
        }
        mReplaceView = replaceView;
        mReplaceView.setLayoutParams(mTargetView.getLayoutParams());
        parent.addView(mReplaceView, index);
        // Registration follows a successful swap only; an early return above leaves the helper
        // unregistered. The isRegistered check matters because EventBus throws when an object is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //判断父布局是否是相对布局类 实现不同功能
        if(parent instanceof RelativeLayout){
            mTargetView.setVisibility(View.INVISIBLE);
        }else {
            mTargetView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     * @param cdInfoItem
     */
    private void initData(CDInfoItem cdInfoItem) {
        String cdName = cdInfoItem.getCd_name();

        // With no CD name the progress area is hidden at once; images are loaded either way.
        if (TextUtils.isEmpty(cdName)){
            rlProgress.setVisibility(View.GONE);//还原进度条
        }

        //加载图片
        openFile(cdInfoItem);
    }

    /**
     * 加载图片列表
     * @param cdInfoItem
     */
    private void openFile(CDInfoItem cdInfoItem) {
        // Cleared first so a repeated load does not append a second set of URLs.
        imgList.clear();
            // Five entries, each Constant.ALBUM_HTTP plus a fixed path, matching the adapter's
            // fixed count of five cells.
            imgList.add(Constant.ALBUM_HTTP + "/storage/0A2018C22018B723/2017 HKAV SACD ISO/1front.jpg");
            imgList.add(Constant.ALBUM_HTTP + "/storage/0A2018C22018B723/352khz音乐/钢琴曲/352POLYPHONIC DIALOFUES_/cover.JPG");
            imgList.add(Constant.ALBUM_HTTP + "/storage/0A2018C22018B723/352khz音乐/弦乐/352MOZART Violin Concertos_/cover.JPG");
            imgList.add(Constant.ALBUM_HTTP + "/storage/0A2018C22018B723/APE-0009.华语流行3/[典藏閩南語] 陳盈潔-出色 [吉馬銀圈版]/cover.jpg");
            imgList.add(Constant.ALBUM_HTTP + "/storage/0A2018C22018B723/APE-0009.华语流行3/[鳳飛飛第65張專輯-台灣民謠4(台灣版+海外版)]/台灣民謠4(海外版)/012.jpg");


        for (int i = 0; i < imgList.size(); i++) {
            Log.i(TAG,"i = "+i);

            // Copied to a final local so each Glide target writes to its own grid position,
            // whatever order the results arrive in.
            final int position = i;
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(imgList.get(i))             // 此处后面可以跟其他的设置，比如占位图等，可以根据需要。
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A load that fails never reaches here, so its cell stays blank; a
                            // success overwrites any photo already picked for that position and
                            // clears its stored path.
                            if (resource != null) {
                                filePathMap.put(position,"");
                                imageMap.put(position,resource);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    public void stopSongThread(){
        if(null != mSongThread){
            mSongThread.interrupt();
            mSongThread = null;
        }

    }
    /**
     * 移除
     */
    public final void removeView () {
        // Besides restoring the old view, this calls onDestroy, so EventBus events stop arriving
        // once the view is gone.
        if(mReplaceView != null && mTargetView != null)
            if(mTargetView.getParent() instanceof ViewGroup){
                ((ViewGroup)mTargetView.getParent()).removeView(mReplaceView);
                mReplaceView = null;
                mTargetView.setVisibility(View.VISIBLE);
                onDestroy();
            }
    }

    /**
     * 注销handler
     */
    public void onDestroy(){
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 返回按钮
     */
    public void onBackListener(){
        // While the application's isCDGrasp flag is true, back only shows a toast and the view
        // stays.
        if (application.isCDGrasp){
            Toast.makeText(mContext, "CD拷贝时不能离开此界面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mReplaceView != null){
            removeView();
        }
    }

    /**
     * 得到另一个视图
     * @return
     */
    public final View getView () {
        return mReplaceView;
    }

    private void setViewText(CmdParam cmd) {
        Log.i(TAG,"cmd.param_int1 = "+cmd.param_int1+"  cmd.param_int2="+cmd.param_int2);
        // Gives a whole percentage: 30 of 120 gives 30*100/120 = 25, and a zero param_int2 gives 0.
        // param_int1 above Integer.MAX_VALUE/100 overflows before the division.
        progressBar.setProgress(cmd.param_int2 == 0 ? 0 : cmd.param_int1*100/cmd.param_int2);
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so these handlers can change views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll event){
        String message = event.getMessage();
        if (TextUtils.isEmpty(message)){
            return;
        }

        switch (message){
            case "update_owner_languger":
                setTextString();//设置界面文字
                break;
            case "msg_update_extractor_state":
                // A param_int1 of 1 removes the screen, which also unregisters this helper; any
                // other value keeps the screen, hides the progress bar and shows a completion
                // toast.
                if (event.getCmdParam().param_int1 == 1){
                    removeView();//拷贝取消或者完成 移除视图
                }else {
                    rlProgress.setVisibility(View.GONE);//还原进度条
                    Toast.makeText(mContext, "拷贝完成", Toast.LENGTH_SHORT).show();
                }
                break;
            case "msg_update_extractor_info":
                setViewText(event.getCmdParam());//设置进度

                break;
        }
    }

    private void setTextString() {
    }

    private class GridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Always five cells, one per URL loaded in openFile and per label below; a position
            // with no entry in imageMap shows no image.
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Inflates a new cell on each call instead of reusing convertView, so each redraw
            // rebuilds all five cells.
            View view = View.inflate(mContext,R.layout.item_grid,null);
            ImageView iv_image = (ImageView)view.findViewById(R.id.iv_image);
            // Integer key == int i unboxes the key, so this compares values, not references.
            for (Integer key : imageMap.keySet()){
                if (key == i){
                    iv_image.setImageBitmap(imageMap.get(key));
                }
            }
            TextView tv_image_name = (TextView)view.findViewById(R.id.tv_image_name);
            switch (i){
                case 0:
                    tv_image_name.setText("照片1");
                    break;
                case 1:
                    tv_image_name.setText("照片2");
                    break;
                case 2:
                    tv_image_name.setText("照片3");
                    break;
                case 3:
                    tv_image_name.setText("照片4");
                    break;
                case 4:
                    tv_image_name.setText("照片5");
                    break;
                default:
                    break;
            }
            return view;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };


    /**
     * 上传CD封面等图片
     * @param list
     */
    private void upload(List<String> list) {
        if (list != null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            for (int i = 0; i < list.size(); i++) {
                MultipartBody requestBody;
                final File f = new File(list.get(i));
                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("img", f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f))
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("TAG", "onFailure: " + e);

                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.i("TAG", "成功" + response);

                    }
                });
            }
        }
    }

    private String url = "http://172.16.52.17:8080/UploadDemo4/UploadFile";
}
