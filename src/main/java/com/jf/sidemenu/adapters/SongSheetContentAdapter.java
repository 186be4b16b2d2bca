/*
 * Binds a list of Song objects into a RecyclerView that is either a single-column list or a grid,
 * choosing the row layout from the GridLayoutManager's span count. A position-to-checked map stays
 * in step with the data, and while selection mode (visible) is on, the checked songs are mirrored
 * into the application's shared editSongs list. Covers for songs on SMB paths are loaded by an
 * AsyncTask through jcifs and the application's memory cache. An AsyncDrawable placeholder ties
 * each ImageView to its current task so that stale results are dropped; all other covers go
 * through Glide. Taps lead to selection toggling, the item click listener, the long-click listener
 * or the Callback's moreClick.
 */
package com.jf.sidemenu.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jf.sidemenu.R;
import com.jf.sidemenu.context.GlideApp;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemLongClickListener;
import com.jf.utile.MusicUtil2;
import com.jf.utile.StringUtil;
import com.sollenex.protocol.Song;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

public class SongSheetContentAdapter extends BaseRecyclerAdapter<Song> {
    private static final String TAG = "SongSheetContentAdapter";
    private Context context;
    private Callback callback;
    private SlidingApplication application;

    /**
     * Checked state for each index of mData. setData fills it with false for every position, and
     * bindData unboxes map.get(position), so an entry must exist for each bound position.
     */
    private final   TreeMap<Integer, Boolean> map;
    public final TreeMap<Integer, Boolean> onLineMap;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;


    /**
     * Glide options for remote covers: the default album image shows while loading and on error,
     * and disk caching keeps both the source image and the transformed image.
     */
    public RequestOptions options;
    private int defaultImg;

    private OnRecyclerItemClickListener onItemClickListener;
    private OnRecyclerItemLongClickListener onItemLongClickListener;
    private GridLayoutManager mLayoutManager;
    /**
     * Captured in getItemViewType and read by onCreateRecyclerViewHolder, bindData, setFormatView
     * and CustomHolder.findView. A value of 1 means the list layout; any other value means the
     * grid layout.
     */
    private int spanCount;
    /**
     * Selection mode: while true, each row shows its checkbox instead of the more button, and a
     * row tap toggles that row's checked state instead of opening it.
     */
    public boolean visible = false;
    /**
     * Decoded once and shared as the placeholder image of every AsyncDrawable while an SMB cover
     * is loading.
     */
    private Bitmap mBitmap;

    public SongSheetContentAdapter(Context context, GridLayoutManager layoutManager, Callback callback) {
        this.context = context;
        this.callback = callback;
        mLayoutManager = layoutManager;

        application = SlidingApplication.getInstance();

        map = new TreeMap<>();
        onLineMap = new TreeMap<>();

        defaultImg = R.mipmap.large_album_default;
        options = new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .fitCenter()
                .placeholder(defaultImg)
                .error(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        mBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.large_album_default);


    }


    @Override
    public void setData(ArrayList<Song> list) {
        super.setData(list);
        // Every new list starts fully unchecked; for example, three songs give {0=false, 1=false,
        // 2=false}.
        map.clear();
        onLineMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Scans in order and returns the first index whose sort letter equals sortLetters, or -1. The
     * scan ends with -1 as soon as it meets a song with an empty sort letter, so later songs are
     * never matched. Null or empty data also gives -1.
     */
    public int getSortLettersFirstPosition(String sortLetters) {
        if (mData == null || mData.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.isEmpty(mData.get(i).getSortFirstLetter())) {
                return -1;
            }
            if (mData.get(i).getSortFirstLetter().equals(sortLetters)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Entries are changed through entrySet().setValue, which updates the map in place, and
     * notifyDataSetChanged then rebinds every checkbox. For example, {false, true} sets flag to
     * true and checks both; {true, true} unchecks both.
     */
    public void selectAll() {

        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        // select all if any item is unchecked, otherwise uncheck all
        boolean flag = false;
        for (Map.Entry<Integer, Boolean> entry : set) {
            boolean b = entry.getValue();
            if (!b) {
                flag = true;
                break;
            }
        }
        for (Map.Entry<Integer, Boolean> entry : set) {
            entry.setValue(flag);
        }
        // editSongs holds the whole list when all are checked and is empty when all are unchecked.
        application.editSongs.clear();
        if (flag) {
            application.editSongs.addAll(mData);
        }

        notifyDataSetChanged();
    }

    /**
     * Unlike selectAll, this unchecks everything and empties editSongs whatever the current state
     * is.
     */
    public void neverAll() {
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        for (Map.Entry<Integer, Boolean> entry : set) {
            entry.setValue(false);
        }
        application.editSongs.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds application.editSongs from scratch as a side effect. Because TreeMap iterates keys
     * in ascending order, checks at positions 4 and 1 give editSongs [song1, song4] and a return
     * value of 2.
     */
    public int getCheckedNumber() {
        int number = 0;
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        application.editSongs.clear();
        for (Map.Entry<Integer, Boolean> entry : set) {
            boolean b = entry.getValue();
            if (b && number <= mData.size()) {
                number++;
                application.editSongs.add(mData.get(entry.getKey()));
            }
        }
        return number;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemViewType runs before a new holder is created, so the layout inflated next matches
        // the span count at that moment. The base view type is returned unchanged.
        spanCount = mLayoutManager.getSpanCount();
        return super.getItemViewType(position);
    }

    @Override
    protected BaseRecyclerAdapter.BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Span count 1 inflates the list row, which has artist and format text; any other value
        // inflates the grid cell.
        if (spanCount == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.songs_item_layout1, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.songs_item_layout3, parent, false);
        }

        return new CustomHolder(view);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, final int position) {
        CustomHolder customHolder = (CustomHolder) holder;
        final Song song = mData.get(position);
        if (visible) {
            customHolder.cbChoice.setVisibility(View.VISIBLE);
            customHolder.rlMore.setVisibility(View.GONE);

        } else {
            customHolder.cbChoice.setVisibility(View.GONE);
            customHolder.rlMore.setVisibility(View.VISIBLE);
        }
        customHolder.cbChoice.setChecked(map.get(position));

        customHolder.nameTextView.setText(song.getName());
        // Songs on an SMB share load their cover through DownLoadTask. When the ImageView already
        // carries a task for the same path, cancelPotentialTask returns false and no new task
        // starts.
        if (song.getPath().startsWith("smb:" + "/" + "/")) {
            String path = song.getAlbumImage();
            if (TextUtils.isEmpty(path)) {
                customHolder.imageView.setImageResource(R.mipmap.large_album_default);
            } else if (cancelPotentialTask(path, customHolder.imageView)) {
                // The AsyncDrawable must be set before execute so that the task and
                // cancelPotentialTask can later find which task owns this ImageView.
                DownLoadTask task = new DownLoadTask(customHolder.imageView);
                AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), mBitmap, task);
                customHolder.imageView.setImageDrawable(asyncDrawable);

                task.execute(path);
            }
        } else {
            // Glide loads the URL only when the song reports having a picture and the URL built by
            // StringUtil is non-empty; otherwise the default image resource is loaded.
            String pic = StringUtil.getImageUrl(song.getAlbumImage(), song.getPath());
            if (song.isHavePic() && !TextUtils.isEmpty(pic)) {
                GlideApp.with(context)
                        .load(pic)
                        .apply(options)
                        .into(customHolder.imageView);
            } else {
                GlideApp.with(context)
                        .load(defaultImg)
                        .into(customHolder.imageView);
            }
        }

        customHolder.rlMore.setTag(position);

        // Listeners are reattached on every bind and capture the position being bound, so a
        // recycled holder never keeps an earlier row's position.
        customHolder.rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.moreClick(view, position);
            }
        });

        // The artist and format views exist only in the list layout.
        if (spanCount == 1) {
            setFormatView(song, customHolder.artistTextView, customHolder.tvFormat);
        }


        customHolder.rlSongItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips this row's entry, recounts (which rebuilds editSongs), redraws only this
                // row, then passes the new checked total to the checkbox listener.
                if (visible) {
                    map.put(position, !map.get(position));
                    int checkedNumber = getCheckedNumber();
                    notifyItemChanged(position);
                    mOnCheckBoxClickListener.onClick(v, checkedNumber);
                } else if (onItemClickListener != null) {

                    onItemClickListener.onRecyclerItemClick(position);
                }

            }
        });
    }

    private void setFormatView(Song song, TextView textView, TextView format) {
        if (spanCount != 1) {
            return;
        }
        // A music type of -1 puts the song's path in the artist slot and hides the format badge.
        if (song.getMusicType() == -1) {
            textView.setText(song.getPath());
            format.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(song.getArtist())) {
            textView.setText("unknown");
        } else {
            textView.setText(song.getArtist());
        }
        format.setVisibility(View.VISIBLE);
        // The badge reads MQA only for a format exactly equal to "mqa", and DSD when MusicUtil2
        // judges the format and bit depth to be DSD; otherwise it is blank.
        if (TextUtils.isEmpty(song.getFormat())) {
            format.setText("");
        } else if (song.getFormat().equals("mqa")) {
            format.setText("MQA");
        } else if (MusicUtil2.isDsd(song.getFormat(), song.getBitDepth())) {
            format.setText("DSD");
        } else {
            format.setText("");
        }
    }

    @Override
    public void onViewRecycled(BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CustomHolder) {
            ImageView pic = ((CustomHolder) holder).imageView;
            if (pic != null)
                GlideApp.with(context).clear(pic);
        }
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener mOnCheckBoxClickListener) {
        this.mOnCheckBoxClickListener = mOnCheckBoxClickListener;
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setRecyclerItemLongClickListener(OnRecyclerItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Returns true when a new download should start: either no task is attached, or the attached
     * task's path differs, in which case that task is cancelled first. Because path is assigned
     * only inside doInBackground, a task that is queued but not yet running has a null path and is
     * cancelled even when the path matches.
     */
    private boolean cancelPotentialTask(String path, ImageView imageView) {
        DownLoadTask downLoadTask = getDownLoadTask(imageView);
        if (downLoadTask != null) {
            String oldPath = downLoadTask.path;
            if (oldPath == null || !oldPath.equals(path)) {
                downLoadTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up application.mMemoryCache, keyed by the SMB cover path; an empty key returns null.
     */
    private Bitmap getBitmapDrawableFromMemoryCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return application.mMemoryCache.get(key);
    }

    /**
     * Only the first bitmap stored for a key is kept. An empty key or a null bitmap leaves the
     * cache unchanged.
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
     * Finds the owning task through the view's current drawable. Returns null when the drawable is
     * not an AsyncDrawable or the task has already been garbage collected.
     */
    private DownLoadTask getDownLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();

            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;

                return asyncDrawable.getDownLoadTaskFromAsyncDrawable();
            }
        }
        return null;
    }

    public interface Callback {
        void moreClick(View view, int position);

    }

    /**
     * Loads one SMB cover in the background. The view is held weakly so that a pending task does
     * not keep a discarded ImageView alive.
     */
    class DownLoadTask extends AsyncTask<String, Void, Bitmap> {
        String path;
        private WeakReference<ImageView> imageViewWeakReference;

        public DownLoadTask(ImageView imageView) {
            imageViewWeakReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            path = strings[0];
            Log.i(TAG, "path=" + path);
            // A cached bitmap skips the network read entirely.
            Bitmap bitmap = getBitmapDrawableFromMemoryCache(path);
            if (bitmap != null) {
                return bitmap;
            }
            try {
                SmbFile file = new SmbFile(path);
                if (file.isFile() && file.exists()) {
                    SmbFileInputStream smbFileInputStream = new SmbFileInputStream(file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(smbFileInputStream);
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 decodes the image at half its width and half its
                        // height, which is a quarter of the pixels.
                        options.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
                        addBitmapDrawableToMemoryCache(path, bitmap);
                    } finally {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SmbException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }


            // The result is null when the path is not an existing file or one of the caught SMB
            // and URL errors occurred.
            return bitmap;
        }

        /**
         * Returns the view only if it still shows this task's AsyncDrawable. If the view was
         * rebound and a newer task attached, the mismatch keeps this task's bitmap off the view.
         */
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewWeakReference.get();

            if (imageView != null) {
                final DownLoadTask task = getDownLoadTask(imageView);

                if (this == task) {
                    return imageView;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ImageView imageView = getAttachedImageView();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Shows the default bitmap while holding a weak link to its download, which is how an
     * ImageView records the task it is waiting on.
     */
    class AsyncDrawable extends BitmapDrawable {
        private WeakReference<DownLoadTask> downLoadTaskWeakReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, DownLoadTask task) {
            super(res, bitmap);
            downLoadTaskWeakReference = new WeakReference<DownLoadTask>(task);
        }

        private DownLoadTask getDownLoadTaskFromAsyncDrawable() {
            return downLoadTaskWeakReference.get();
        }
    }

    /**
     * Which view ids it binds depends on spanCount when findView runs. artistTextView and tvFormat
     * are assigned only in the list layout.
     */
    class CustomHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        TextView nameTextView;
        CheckBox cbChoice;
        RelativeLayout rlSongItem;
        RelativeLayout rlMore;
        TextView artistTextView;
        TextView tvFormat;

        public CustomHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void findView(View itemView) {
            if (spanCount == 1) {
                imageView = itemView.findViewById(R.id.iv_songs1);
                nameTextView = itemView.findViewById(R.id.tv_songs1);
                cbChoice = itemView.findViewById(R.id.cb_choice1);
                rlSongItem = itemView.findViewById(R.id.rl_song_item1);
                rlMore = itemView.findViewById(R.id.rl_more1);
                artistTextView = itemView.findViewById(R.id.tv_artist);
                tvFormat = itemView.findViewById(R.id.tv_format);


            } else {
                imageView = itemView.findViewById(R.id.iv_songs);
                nameTextView = itemView.findViewById(R.id.tv_songs);
                cbChoice = itemView.findViewById(R.id.cb_choice);
                rlSongItem = itemView.findViewById(R.id.rl_song_item);
                rlMore = itemView.findViewById(R.id.rl_more);

                // Grid cells shrink to 80% while pressed and return to full size on up or cancel.
                // Returning false lets the click and long-click listeners still fire.
                rlSongItem.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            rlSongItem.setScaleX(0.8f);
                            rlSongItem.setScaleY(0.8f);
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            rlSongItem.setScaleX(1.0f);
                            rlSongItem.setScaleY(1.0f);
                        }
                        return false;
                    }
                });
            }

            // Set once per holder, so it reads getAdapterPosition at click time instead of a
            // captured index. It acts only outside selection mode and otherwise returns false,
            // leaving the long press unconsumed.
            rlSongItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!visible && onItemLongClickListener != null) {
                        onItemLongClickListener.onRecyclerItemLongClick(getAdapterPosition());
                        return true;
                    }

                    return false;
                }
            });

        }

    }


}
