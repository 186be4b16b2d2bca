/*
 * Lazily built process-wide singleton that shows a bitmap for a URL in an ImageView. It checks the
 * in-memory cache first. On a miss it hands the URL, the view and a default bitmap, decoded once
 * at construction, to a NetworkCache that was given the same MemoryCache and LocalCache instances
 * display uses.
 */
package com.jf.utile.a3gcacheutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.jf.sidemenu.R;

/**
 * 整个框架的入口类。用于获取bitmap
 * 
 */
public class ThreeLevelCache
{
    private static String TAG = "ThreeLevelCache";
    private static volatile ThreeLevelCache mInstance;
    private MemoryCache mMemoryCache = new MemoryCache();   //运行内存
    private LocalCache mLocalCache;                         //SD卡缓存
    private NetworkCache mNetworkCatche;                    //网络缓存

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from each
     * constructing one. Only the first caller's context is used, and later contexts are ignored.
     */
    public static ThreeLevelCache instance(Context context)
    {
        if (mInstance == null)
        {
            synchronized (ThreeLevelCache.class)
            {
                if (mInstance == null)
                {
                    mInstance = new ThreeLevelCache(context);
                }
            }

        }
        return mInstance;
    }

    /**
     * 另外提供了一张默认图片，如果请求图片，则会显示这个图片，以免用户无法实时看到图片
     */
    private Bitmap bitmap;

    /**
     * 单例
     * @param context
     */
    private ThreeLevelCache(Context context)
    {
        mLocalCache = new LocalCache(context);
        mNetworkCatche = new NetworkCache(context, mMemoryCache, mLocalCache);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.large_album_default);
    }

    /**
     * 显示图片
     * @param url
     * @param imageView
     */
    public void display(String url, ImageView imageView)
    {
        //从内存中获取
        Bitmap b1 = mMemoryCache.getBitmapCacheFromMemory(url);

        if (b1 != null)
        {
            //如果内存中有则直接显示图片
            imageView.setImageBitmap(b1);
            Log.i("xhf","get cache form memory  url="+url);
        } else
        {
            // 如果内存中没有，则去本地和网络加载
            mNetworkCatche.getBitmapFromNet(bitmap, url, imageView);
        }
    }
}
