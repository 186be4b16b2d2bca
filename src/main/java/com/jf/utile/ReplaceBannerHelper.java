package com.jf.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.context.SlidingApplication;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

/**
 * 切换图片类
 */

public class ReplaceBannerHelper {

    private Context mContext;
    private View mReplaceView = null;
    private View mTargetView;
    /**
     * Written by the page listener and read by the delayed runnable when it fires, so the runnable
     * sees the latest selection, not the one current when it was posted.
     */
    private int currSelected = 0;//当前bannner选中索引
    /**
     * Added to the pager index before wrapping, so page i maps to image (i + offSet) %
     * urls.size().
     */
    private int offSet = 0;//偏移量
    /**
     * Used to delay the save; it is cleared on every page change, so a save runs only when no
     * other page is selected within three seconds.
     */
    public Handler mHandler = new Handler();
    private Callback callback;
    private SlidingApplication application;
    private static final String TAG = "ReplaceBannerHelper";

    public ReplaceBannerHelper(Context context, Callback callback){
        this.mContext = context;
        this.callback = callback;
        application= SlidingApplication.getInstance();
    }

    /**
     * 设置偏移量
     * @param replaceView
     * @param layoutId
     * @param offSet
     */
    public void toReplaceView(View replaceView, int layoutId, ArrayList<String> urlList, String songItemPath, String albumName, int offSet){
        this.offSet = offSet;

        // Inflated with no parent; it gets its layout params from the view it replaces in the
        // two-argument toReplaceView.
        View targetView = View.inflate(mContext,layoutId,null);
        initView(targetView,urlList, songItemPath, albumName);
        toReplaceView(replaceView, targetView);
    }

    private void initView(View targetView ,final ArrayList<String> urls, final String songPath ,final String albumName) {
        Banner banner = (Banner) targetView.findViewById(R.id.banner_replace);
        //非自动轮播模式
        banner.setBannerStyle(0);
        banner.isAutoPlay(false);
        //默认Glide加载
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(urls);
        //如果只有一张保证Pager页面不能手动滑动
        if (urls.size() > 1){
            banner.setViewPagerIsScroll(true);
        }else {
            banner.setViewPagerIsScroll(false);
        }
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Drops the first onPageSelected callback, so only later page changes report a
            // selection and schedule a save.
            boolean isFirst = true;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.i(TAG, "isFirst="+isFirst);
                if (isFirst){
                    isFirst = false;
                    return;
                }

                i+=offSet;

                // Example: with 4 images, offSet 1 and page 3, the index is (3 + 1) % 4 = 0.
                currSelected = i % urls.size();

                callback.setCurrSelected(currSelected);

                // Cancels any save still pending from an earlier selection, so swiping quickly
                // through several pages saves only the page the user stops on.
                mHandler.removeCallbacksAndMessages(null);

                //先保存参数 后面使用
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "currSelected="+currSelected);
                        // Copied to a local because the worker thread runs later and currSelected
                        // may change before then.
                        final int selected = currSelected;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a new thread, so callback.setCurrAlbumImage is also
                                // called from that worker thread; a callback that touches views
                                // must switch to the main thread itself.
                                boolean boo = application.mToolsUtil.setChangePic(selected, songPath, albumName);
                                Log.i(TAG, "boo="+boo);
                                if (boo){
                                    callback.setCurrAlbumImage(selected, songPath, albumName);
                                }

                            }
                        }).start();
                    }
                }, 3000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        banner.start();
    }

    /**
     * @description
     * @function 用另一个布局视图填充其旧布局控件的特定位置
     */
    public void toReplaceView(View displayView, View replaceView) {
            // Restores any view this helper inserted earlier before making the new swap, so each
            // helper shows at most one replacement.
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
            // The replacement takes the old view's layout params, so it occupies the same slot;
            // inserting at index places it before the old view, which moves to index + 1.
            mReplaceView.setLayoutParams(mTargetView.getLayoutParams());
            parent.addView(mReplaceView, index);

            //判断父布局是否是相对布局类 实现不同功能
            if(parent instanceof RelativeLayout){
                // INVISIBLE keeps the old view's size and position, which RelativeLayout siblings
                // anchored to it still use; GONE in other layouts lets the replacement take its
                // space.
                mTargetView.setVisibility(View.INVISIBLE);
            }else {
                mTargetView.setVisibility(View.GONE);
            }
    }


    /**
     * 移除
     */
    public final void removeView () {
            // Acts only while the original view still has a ViewGroup parent; otherwise
            // mReplaceView is kept as it is.
            if(mReplaceView != null && mTargetView != null)
                if(mTargetView.getParent() instanceof ViewGroup){
                    ((ViewGroup)mTargetView.getParent()).removeView(mReplaceView);
                    mReplaceView = null;
                    mTargetView.setVisibility(View.VISIBLE);
                }
    }

    /**
     * 得到另一个视图
     * @return
     */
    public final View getView () {
        // Null before the first replacement and after removeView.
        return mReplaceView;
    }

    /**
     * setCurrSelected is called on the main thread as each page is chosen; setCurrAlbumImage is
     * called later from a worker thread once the change has been saved.
     */
    public interface Callback{
        void setCurrAlbumImage(int currSelected, String songPath, String albumName);

        void setCurrSelected(int currSelected);
    }

    /**
     * 复写图片加载
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object obj, ImageView imageView) {
            //Glide 加载图片简单用法
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The cast holds because setImages was given a list of String; an empty entry shows
            // the default album art.
            String path = (String) obj;
            if (TextUtils.isEmpty(path)){
                imageView.setImageResource(R.mipmap.large_album_default);
            }else if (path.startsWith("smb://")){
                // A cache hit is shown immediately; a miss starts one AsyncTask for this bind,
                // which also fills the cache.
                Bitmap bitmap = getBitmapDrawableFromMemoryCache(path);
                if (bitmap != null){
                    imageView.setImageBitmap(bitmap);
                }else {
                    //图片异步加载
                    new LoadImageCornerTask(imageView).execute(path);
                }
            }else {
                // All other paths go to Glide, which shows the default art as a placeholder while
                // loading.
                GlideApp.with(context).load(obj).placeholder(R.mipmap.large_album_default).into(imageView);
            }
        }
    }

    /**
     * 异步加载smb图片
     *
     */
    class LoadImageCornerTask extends AsyncTask<String, Integer, Bitmap> {
        ImageView imageView;
        String path;
        Bitmap bitmap;

        public LoadImageCornerTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            path = strings[0];
            Log.i(TAG, "path="+path);

            if (TextUtils.isEmpty(path)){
                return null;
            }

            SmbFile sf = null;
            try {
                sf = new SmbFile(path);
                // A directory or missing path returns the still-null bitmap field, which
                // onPostExecute ignores.
                if (!sf.isFile() || !sf.exists()) {
                    return bitmap;
                }

                SmbFileInputStream sfi = new SmbFileInputStream(sf);
                BufferedInputStream bi = new BufferedInputStream(sfi);
                //inSampleSize:缩小设置倍数，值越大，图片越小。例如：缩小设置为2，宽高缩小为1/2，体积变为1/4
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // As the comment above says, 2 halves width and height, so a 1000x800 cover
                // decodes as 500x400 and uses a quarter of the memory.
                opt.inSampleSize = 2;
                try {
                    bitmap = BitmapFactory.decodeStream(bi, null, opt);
                } finally {
                    // Closing the buffered stream also closes the underlying SMB stream it wraps.
                    bi.close();
                }

                // Runs on the worker thread; a null result from a failed decode is never cached.
                addBitmapDrawableToMemoryCache(path,bitmap);
            }catch (MalformedURLException e) {
                // Each failure is only logged, and the method then returns the bitmap field, which
                // is null if decoding did not finish.
                e.printStackTrace();
            } catch (SmbException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap leaves whatever the view already shows.
            if (imageView != null && bitmap != null){
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 获取图片通过url
     */
    private Bitmap getBitmapDrawableFromMemoryCache(String url) {
        if (TextUtils.isEmpty(url)){
            return null;
        }
        // mMemoryCache belongs to the application, so covers decoded here are shared with any
        // other code that uses that cache.
        return application.mMemoryCache.get(url);
    }

    /**
     * 把通过url获取到的图片添加到缓存
     */
    private void addBitmapDrawableToMemoryCache(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        //判断是否已经缓存当此图片
        if (getBitmapDrawableFromMemoryCache(url) != null){
            return;
        }

        if (bitmap == null){
            return;
        }
        application.mMemoryCache.put(url, bitmap);
    }
}
