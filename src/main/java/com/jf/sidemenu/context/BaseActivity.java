package com.jf.sidemenu.context;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jf.sidemenu.R;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.utile.StringUtil;
import com.sollenex.protocol.Song;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

/**
 * Base of the app's screens: holds the application, binds the @BindView fields of the subclass when
 * it sets its layout, receives MessageToAll events on the main thread while the screen exists, and
 * draws text at the size chosen in the text size setting (SlidingApplication.getFontScale), and
 * shows an smb:// song's cover (the mini players of the main screen and SortsActivity).
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    public SlidingApplication application = SlidingApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The subclasses declare @BindView fields and only set their layout, so the views are bound
     * here, right after the layout is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Text sizes in sp follow the configuration's font scale, which is set here to the stored
     * text size setting. The setting changes only through an app restart.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        SlidingApplication app = SlidingApplication.getInstance();
        if (app != null && app.getPreferencesHelper() != null) {
            float fontScale = app.getFontScale();
            if (res.getConfiguration().fontScale != fontScale) {
                Configuration config = new Configuration(res.getConfiguration());
                config.fontScale = fontScale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Subclasses override this to react to the app's events and call it through super first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll event) {
    }

    /**
     * SMB paths go through the shared memory cache and LoadImageCornerTask, whatever the song's
     * havePic says.
     */
    protected void loadSmbCover(Song song, ImageView imageView) {
        String imgUrl = StringUtil.getAlbumImageUrl(song);
        Bitmap bitmap = getBitmapDrawableFromMemoryCache(imgUrl);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            new LoadImageCornerTask(imageView).execute(imgUrl);
        }
    }

    /**
     * An empty key returns null without querying the cache, so loadSmbCover falls through to the
     * SMB task.
     */
    private Bitmap getBitmapDrawableFromMemoryCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return application.mMemoryCache.get(key);
    }

    /**
     * Stores only when the key is non-empty, no bitmap is cached under it yet and the bitmap is
     * non-null. The first bitmap stored for a key is kept.
     */
    private void addBitmapDrawableToMemoryCache(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (getBitmapDrawableFromMemoryCache(key) != null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        application.mMemoryCache.put(key, bitmap);
    }

    /**
     * Loads the corner cover art over SMB off the main thread. The bitmap is cached under the same
     * URL that loadSmbCover checks first, so a later call for the same song is served from
     * application.mMemoryCache without a network read.
     */
    class LoadImageCornerTask extends AsyncTask<String, Integer, Bitmap> {

        Bitmap bitmap;
        String path;
        ImageView imageView;

        public LoadImageCornerTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            path = params[0];
            Log.i(TAG, "path=" + path);
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            try {
                SmbFile smbFile = new SmbFile(path);
                if (smbFile.isFile() && smbFile.exists()) { // 文件不存在时返回null，由onPostExecute显示默认图片
                    SmbFileInputStream inputStream = new SmbFileInputStream(smbFile);
                    BufferedInputStream in = new BufferedInputStream(inputStream);
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Sample size 2 halves both dimensions, so a 1000x1000 cover decodes to
                        // 500x500, a quarter of the pixels.
                        opts.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeStream(in, null, opts);
                        // 获取的bitmap保存于application.mMemoryCache中
                        addBitmapDrawableToMemoryCache(path, bitmap);
                    } finally {
                        in.close();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SmbException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On any of the caught exceptions this returns whatever the field holds, which is null
            // if decoding never ran. onPostExecute then shows the default art.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (imageView == null) {
                return;
            }
            if (result != null) {
                imageView.setImageBitmap(result);
            } else {
                imageView.setImageResource(R.mipmap.large_album_default);
            }
        }
    }

}
