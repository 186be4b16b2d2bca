package com.jf.sidemenu.adapters;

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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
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

public class FolderAdapter extends BaseRecyclerAdapter<Song> {
    private String TAG = FolderAdapter.class.getSimpleName();
    public boolean visible = false;
    /**
     * Maps each adapter position to its checked flag. bindData unboxes map.get(position), so
     * setData must have filled an entry for every position before binding.
     */
    private final TreeMap<Integer, Boolean> map;
    private Callback callback;
    /**
     * curSeleIndex is the highlighted row, set by bindData or select; lastSeleIndex keeps the
     * previous one so select can redraw it.
     */
    private Integer lastSeleIndex = -1, curSeleIndex = -1;
    private Context context;
    /**
     * Column count copied from mLayoutManager; 1 means the list layout, which is the only layout
     * with artist and format views.
     */
    private int spanCount;
    private GridLayoutManager mLayoutManager;
    private int resource;
    private int defaultImg;
    public RequestOptions options;
    OnRecyclerItemClickListener onItemClickListener;
    private OnRecyclerItemLongClickListener onItemLongClickListener;
    private SlidingApplication application;
    /**
     * Placeholder bitmap decoded once and shared by every AsyncDrawable shown while an SMB image
     * loads.
     */
    private Bitmap mBitmap;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;

    public FolderAdapter(final Context context, final GridLayoutManager llm, Callback callback) {
        this.context = context;
        this.callback = callback;
        mLayoutManager = llm;
        map = new TreeMap<>();
        application = SlidingApplication.getInstance();
        resource = R.mipmap.res_directory;
        defaultImg = R.mipmap.large_album_default;
        options = new RequestOptions().skipMemoryCache(false).dontAnimate()
                .placeholder(defaultImg)
                .error(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        mBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.large_album_default);
    }

    @Override
    public void setData(ArrayList<Song> data) {
        // Rebuilds the checked map with one unchecked entry per song, which clears any earlier
        // selection.
        super.setData(data);
        map.clear();
        for(int i = 0; i < mData.size(); i++) {
            map.put(i, false);
        }
        notifyDataSetChanged();
    }

    public ArrayList<Song> getListItems() {
        return (ArrayList<Song>) mData;
    }

    /**
     * Toggles between all checked and none checked. If any entry is unchecked, every entry becomes
     * checked and editSongs gets every song whose type is not -1 or 3. Otherwise all entries are
     * cleared and editSongs stays empty. Example: three entries that are all checked, so isCase
     * stays false and all three become unchecked.
     */
    public void selectAll() {
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        boolean isCase = false;
        for (Map.Entry<Integer, Boolean> entry : set) {
            if (!entry.getValue()) {
                isCase = true;
                break;
            }
        }
        application.editSongs.clear();
        for (Map.Entry<Integer, Boolean> entry : set) {
            entry.setValue(isCase);
            if (isCase && mData.get(entry.getKey()).getMusicType() != -1
                    && mData.get(entry.getKey()).getMusicType() != 3)
                application.editSongs.add(mData.get(entry.getKey()));
        }
        notifyDataSetChanged();
    }

    public void neverAll() {
        Log.i(TAG, "neverAll");
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            entry.setValue(false);
        }
        application.editSongs.clear();
        notifyDataSetChanged();
    }

    /**
     * Leaves exactly one position checked. application.editSongs is not updated here.
     */
    public void singleSelect(int position) {
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            entry.setValue(false);
        }
        map.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds application.editSongs from the checked entries, skipping types -1 and 3, and
     * returns how many were added. The tap handler uses it to report the new count after each
     * toggle.
     */
    public int getCheckedNumber() {
        int count = 0;
        application.editSongs.clear();
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (mData.get(entry.getKey()).getMusicType() != -1
                    && mData.get(entry.getKey()).getMusicType() != 3) {
                if (entry.getValue() && (count <= mData.size())) {
                    count++;
                    if (mData.get(entry.getKey()).getMusicType() != -1
                            && mData.get(entry.getKey()).getMusicType() != 3)
                        application.editSongs.add(mData.get(entry.getKey()));
                }
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps spanCount in step with the layout manager, so the next holder and bind use the
        // right layout after the column count changes.
        spanCount = mLayoutManager.getSpanCount();
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id, so ids follow positions rather than songs.
        return position;
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setRecyclerItemLongClickListener(OnRecyclerItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View v;
        // One column uses the list row layout; any other count uses the grid cell layout, and
        // findView looks up matching ids.
        if (spanCount == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.songs_item_layout1, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.songs_item_layout3, parent, false);
        }
        return new CustomHolder(v);
    }

    @Override
    public void bindData(final BaseRecyclerViewHolder holder, final int position) {
        final CustomHolder vh = (CustomHolder) holder;
        final Song mSong = mData.get(position);
        vh.nameTextView.setText(mSong.getName());
        // Only types 0, 1 and 2 get a checkbox (in edit mode) or a more button (otherwise); every
        // other type shows neither.
        if (mSong.getMusicType() == 0 || mSong.getMusicType() == 1
                || mSong.getMusicType() == 2) {
            if (visible) {
                vh.cbChoice.setVisibility(View.VISIBLE);
                vh.rlMore.setVisibility(View.GONE);
            } else {
                vh.cbChoice.setVisibility(View.GONE);
                vh.rlMore.setVisibility(View.VISIBLE);
            }
        } else {
            vh.cbChoice.setVisibility(View.GONE);
            vh.rlMore.setVisibility(View.GONE);
        }
        vh.cbChoice.setChecked(map.get(position));

        // Binding the playing row also records it in curSeleIndex, so a later select call can
        // redraw it.
        if (isCurrPosition(mSong)) {
            curSeleIndex = position;
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.highlight_color));
        } else {
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.menu_color));
        }

        if (mSong.getMusicType() == -1) {
            vh.imageView.setImageResource(R.mipmap.res_directory);
            Glide.with(context).load(resource).into(vh.imageView);
        } else {
            if (mSong.getPath().toLowerCase().endsWith(".txt")) {
                vh.imageView.setImageResource(R.mipmap.txt_icon);
                Glide.with(context).load(R.mipmap.txt_icon).into(vh.imageView);
            } else if (mSong.getPath().toLowerCase().endsWith(".pdf")) {
                vh.imageView.setImageResource(R.mipmap.pdf_icon);
                Glide.with(context).load(R.mipmap.pdf_icon).into(vh.imageView);
            } else if(mSong.getPath().startsWith("smb://")) {
                //从内存缓存或SMB加载图片
                String url = StringUtil.getAlbumImageUrl(mSong);
                if(TextUtils.isEmpty(url)) {
                    vh.imageView.setImageResource(R.mipmap.large_album_default);
                }
                else {
                    // Starts a download only when the view has no task for this url. The
                    // AsyncDrawable must be set before execute, so getDownLoadTask and
                    // getAttachedImageView can find the task from the view.
                    if (cancelPotentialTask(url, vh.imageView)) {
                        DownLoadTask task = new DownLoadTask(vh.imageView);
                        AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), mBitmap, task);
                        vh.imageView.setImageDrawable(asyncDrawable);
                        task.execute(url);
                    }

                }
            } else {
                String path;
                // imgIndex 0 builds the url from the album image and the song path; any other
                // value, as set through select, uses the album image url instead.
                if (mSong.getImgIndex() == 0) {
                    path = StringUtil.getImageUrl(mSong.getAlbumImage(), mSong.getPath());
                } else {
                    path = StringUtil.getAlbumImageUrl(mSong);
                }
                // Falls back to the default image when the song has no picture or the url is
                // empty, so a recycled view never keeps an earlier song's art.
                if (mSong.isHavePic() && !TextUtils.isEmpty(path)) {
                    GlideApp.with(context)
                            .load(path).apply(options)
                            .into(vh.imageView);
                } else {
                    GlideApp.with(context)
                            .load(defaultImg)
                            .into(vh.imageView);
                }
            }

            // The position is captured when the row is bound and passed unchanged to the callback.
            vh.rlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.moreClick(view, position);
                }
            });
        }
        vh.rlMore.setTag(position);

        vh.rlSongItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // In edit mode a tap on types other than -1 and 3 flips the flag, recounts,
                // redraws the row and reports the count. mOnCheckBoxClickListener must be set
                // before edit mode is used. Types -1 and 3 only show a toast.
                if (visible) {
                    if (mSong.getMusicType() != -1
                            && mSong.getMusicType() != 3) {
                        map.put(position, !map.get(position));
                        int num = getCheckedNumber();
                        notifyItemChanged(position);
                        mOnCheckBoxClickListener.onClick(view, num);
                    } else {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.can_not_edit),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (onItemClickListener != null) {
                    onItemClickListener.onRecyclerItemClick(position);
                }
            }
        });

        vh.rlSongItem.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Long press is handled, and consumed by returning true, only outside edit mode,
                // with a listener set, and for types other than -1 and 3.
                if (!visible && onItemLongClickListener != null) {
                    if (mSong.getMusicType() != -1
                            && mSong.getMusicType() != 3) {
                        onItemLongClickListener.onRecyclerItemLongClick(position);
                        return true;
                    }
                }
                return false;
            }
        });
        // The artist and format views exist only in the list layout, so they are filled only when
        // there is one column.
        if (spanCount == 1) {
            setFormatView(mSong, vh.artistTextView, vh.tvFormat);
        }
    }

    /**
     * Moves the highlight. Example: curSeleIndex 2 and select(5, 1) redraws rows 2 and 5 and sets
     * song 5's imgIndex to 1, which changes the url bindData builds for it. Passing -1 clears the
     * highlight without touching any song.
     */
    public void select(int selectIndex, int imgIndex) {
        lastSeleIndex = curSeleIndex;
        curSeleIndex = selectIndex;
        if (lastSeleIndex != -1) {
            notifyItemChanged(lastSeleIndex);
        }
        if (curSeleIndex != -1) {
            mData.get(curSeleIndex).setImgIndex(imgIndex);
            notifyItemChanged(curSeleIndex);
        }
    }


    /**
     * Returns true when the song is the one playing or, for type -1 entries, lies under it. An SMB
     * entry never matches a local current song, and the reverse also holds.
     */
    private boolean isCurrPosition(Song song) {
        String songA = "";
        String songB = "";
        Song curSong = application.playSongInfo.getCurSong();
        if (curSong == null) {
            return false;
        }
        if (curSong.getPath().startsWith("smb://")) {
            if (!song.getPath().startsWith("smb://")) {
                return false;
            }
        } else {
            if (song.getPath().startsWith("smb://")) {
                return false;
            }
        }

        if (curSong.getPath().startsWith("smb://")) {
            if (song.getMusicType() == -1) {
                if (curSong.getPath().startsWith(song.getPath())) {
                    String playPath = curSong.getPath().replace(song.getPath(), "");
                    if (playPath.length() != 0) {
                        if (playPath.charAt(0) == '/') {
                            return true;
                        }
                    }
                }
            } else {
                songA = curSong.getPath();
                songB = song.getPath();
                if (songA.equals(songB)) {
                    return true;
                }
            }
        } else {
            songA = curSong.getPath();
            songB = song.getPath();

            if (songA.startsWith("cue://") || songA.startsWith("sacd://")) {
                songB = StringUtil.parseImagePath(songA);
            } else {
                songB = curSong.getPath();
            }
            if (song.getMusicType() == -1) {
                if (songB.startsWith(song.getPath())) {
                    String playPath = songB.replace(song.getPath(), "");
                    if (playPath.length() != 0) {
                        if (playPath.charAt(0) == '/') {
                            return true;
                        }
                    }
                }
            } else {
                songA = curSong.getPath();
                songB = song.getPath();
                if (songA.equals(songB)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 格式化显示
     *
     * @param song
     * @param artistTextView
     * @param formatTextView
     */
    private void setFormatView(Song song, TextView artistTextView, TextView formatTextView) {
        // In the list layout, SMB entries of types -1 and 3 hide both lines; a local type -1 entry
        // shows its path in the artist line; a local type 3 entry hides both. Every other entry
        // shows the artist, or unknown, plus a format badge: MQA for the format mqa, DSD when
        // MusicUtil2.isDsd accepts the format and bit depth, otherwise blank.
        if (spanCount != 1) {
            return;
        }
        if (song.getPath().startsWith("smb://")) {
            if (song.getMusicType() == -1
                    || song.getMusicType() == 3) {
                artistTextView.setVisibility(View.GONE);
                formatTextView.setVisibility(View.GONE);
                return;
            }
        } else {
            if (song.getMusicType() == -1) {
                artistTextView.setVisibility(View.VISIBLE);
                artistTextView.setText(song.getPath());
                formatTextView.setVisibility(View.GONE);
                return;
            } else if (song.getMusicType() == 3) {
                artistTextView.setVisibility(View.GONE);
                formatTextView.setVisibility(View.GONE);
                return;
            }
        }

        artistTextView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(song.getArtist())) {
            artistTextView.setText("unknown");
        } else {
            artistTextView.setText(song.getArtist());
        }
        formatTextView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(song.getFormat())) {
            formatTextView.setText("");
        } else if (song.getFormat().equals("mqa")) {
            formatTextView.setText("MQA");
        } else {
            if (MusicUtil2.isDsd(song.getFormat(), song.getBitDepth())) {
                formatTextView.setText("DSD");
            } else {
                formatTextView.setText("");
            }
        }
    }

    /**
     * Holds the views of one row. artistTextView and tvFormat stay null in the grid layout, which
     * is why setFormatView only runs for one column.
     */
    class CustomHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView artistTextView;
        TextView tvFormat;
        CheckBox cbChoice;
        RelativeLayout rlMore;
        RelativeLayout rlSongItem;

        public CustomHolder(View v) {
            super(v);
        }

        @Override
        public void findView(View itemView) {
            // Picks view ids that match the layout chosen in onCreateRecyclerViewHolder, relying
            // on spanCount not having changed in between.
            if (spanCount == 1) {
                imageView = ((ImageView) itemView.findViewById(R.id.iv_songs1));
                nameTextView = ((TextView) itemView.findViewById(R.id.tv_songs1));
                artistTextView = ((TextView) itemView.findViewById(R.id.tv_artist));
                tvFormat = ((TextView) itemView.findViewById(R.id.tv_format));
                cbChoice = ((CheckBox) itemView.findViewById(R.id.cb_choice1));
                rlMore = ((RelativeLayout) itemView.findViewById(R.id.rl_more1));
                rlSongItem = ((RelativeLayout) itemView.findViewById(R.id.rl_song_item1));
            } else {
                imageView = ((ImageView) itemView.findViewById(R.id.iv_songs));
                nameTextView = ((TextView) itemView.findViewById(R.id.tv_songs));
                cbChoice = (CheckBox) itemView.findViewById(R.id.cb_choice);
                rlMore = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                rlSongItem = (RelativeLayout) itemView.findViewById(R.id.rl_song_item);
                // Grid cells shrink to 80% while pressed and return to full size on up or cancel.
                // Returning false lets the click and long-click listeners still fire.
                rlSongItem.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            rlSongItem.setScaleX(0.8f);
                            rlSongItem.setScaleY(0.8f);
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            rlSongItem.setScaleX(1.0f);
                            rlSongItem.setScaleY(1.0f);
                        }
                        return false;
                    }
                });
            }
        }

        class CustomHolderLongClickListener implements View.OnLongClickListener {
            @Override
            public boolean onLongClick(View view) {
                if (!visible && onItemClickListener != null) {
                    onItemLongClickListener.onRecyclerItemLongClick(getAdapterPosition());
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public void onViewRecycled(BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any Glide request on the recycled view, so a late image cannot land in a row that
        // now shows another song.
        if (holder instanceof CustomHolder) {
            ImageView imageView = ((CustomHolder) holder).imageView;
            if (imageView != null) {
                GlideApp.with(context).clear(imageView);
            }
        }
    }

    /**
     * Receives taps on a row's more button with the tapped view and its bound position.
     */
    public interface Callback {
        void moreClick(View v, int position);
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        mOnCheckBoxClickListener = onCheckBoxClickListener;
    }

    //判断是否需要重新下载图片
    private boolean cancelPotentialTask(String path, ImageView imageView) {

        DownLoadTask downLoadTask = getDownLoadTask(imageView);

        if (downLoadTask != null) {
            String bitmapUrl = downLoadTask.path;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(path))) {
                //图片URL不同时，取消任务
                downLoadTask.cancel(true);
            } else {
                //已经有图片正在下载了，不需要启动新的线程来下载同一张图片
                return false;
            }
        }
        return true;
    }

    //从图片内存缓存中取图片
    private Bitmap getBitmapDrawableFromMemoryCache(String path) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return application.mMemoryCache.get(path);
    }

    //向图片内存缓存中添加图片
    private void addBitmapDrawableToMemoryCache(String path, Bitmap bitmapDrawable) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //缓存中已存在该图片
        if (getBitmapDrawableFromMemoryCache(path) != null) {
            return;
        }
        //要放入缓存的内容为空
        if (bitmapDrawable == null) {
            return;
        }
        application.mMemoryCache.put(path, bitmapDrawable);
    }

    //根据ImageView获取相应的DownloadTask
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

    /**
     * Loads one SMB image off the main thread. It holds its ImageView only weakly, so the task
     * does not keep the view alive.
     */
    class DownLoadTask extends AsyncTask<String, Void, Bitmap> {

        private WeakReference<ImageView> imageViewWeakReference;
        String path;

        //以弱引用持有imageView
        public DownLoadTask(ImageView imageView) {
            imageViewWeakReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // The path is recorded here, on the worker thread, and cancelPotentialTask later
            // compares it with a new url.
            path = strings[0];
            Bitmap bitmap = getBitmapDrawableFromMemoryCache(path);
            if (bitmap != null) {
                //图片内存缓存中已有该图片，取出后直接返回
                return bitmap;
            } else {
                //图片内存缓存中没有该图片，需要从SMB文件夹中加载
                try {
                    SmbFile imgFile = new SmbFile(path);
                    BitmapFactory.Options options;
                    // Reads only an existing regular file. Decoding with inSampleSize 2 halves
                    // width and height, about a quarter of the pixels. If any step fails, the
                    // exception is printed and null is returned, so the placeholder stays.
                    if (imgFile.isFile() && imgFile.exists()) {
                        SmbFileInputStream fis = new SmbFileInputStream(imgFile);
                        BufferedInputStream bis = new BufferedInputStream(fis);
                        try {
                            options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            bitmap = BitmapFactory.decodeStream(bis, null, options);
                            //将图路径和图片一起放入内存缓存
                            addBitmapDrawableToMemoryCache(path, bitmap);
                        } finally {
                            bis.close();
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
            }
            return bitmap;
        }

        //获取仍与当前任务关联的ImageView
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewWeakReference.get();
            if (imageView != null) {
                DownLoadTask downLoadTask = getDownLoadTask(imageView);
                if (this == downLoadTask) {
                    return imageView;
                }
            }
            return null;
        }

        //ImageView已不对应当前任务时不设置图片
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ImageView imageView = getAttachedImageView();
            if (imageView == null) {
                return;
            }
            // A null result leaves the AsyncDrawable placeholder in place.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }


    }

    /**
     * Shows the placeholder bitmap while it holds a weak link to the task loading the real image;
     * the view's drawable is how a view is traced back to its task.
     */
    class AsyncDrawable extends BitmapDrawable {

        private WeakReference<DownLoadTask> downLoadTaskWeakReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, DownLoadTask downLoadTask) {
            super(res, bitmap);
            downLoadTaskWeakReference = new WeakReference<DownLoadTask>(downLoadTask);
        }

        private DownLoadTask getDownLoadTaskFromAsyncDrawable() {
            return downLoadTaskWeakReference.get();
        }
    }
}
