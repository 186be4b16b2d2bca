/*
 * Shows a list of Song items in a RecyclerView as either single-column rows or a grid, chosen from
 * the GridLayoutManager's span count, and tracks per-row selection for an edit mode. A TreeMap
 * from position to checked flag is rebuilt by setData and read by bindData; selectAll, neverAll
 * and getCheckedNumber keep the application's shared editSongs list in step with that map. When
 * the public visible flag is set, tapping a row toggles its check and reports the new count to the
 * checkbox listener; otherwise taps go to the item click listener and the more button goes to the
 * Callback. The playing song, taken from the application, is highlighted by matching its path.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SongsAdapter extends BaseRecyclerAdapter<Song> {
    private static final String TAG = "SongsAdapter";
    /**
     * Only read for its span count, which decides between list rows and grid cells.
     */
    private GridLayoutManager mLayoutManager;

    private SlidingApplication application;
    /**
     * Checked flag per adapter position; after setData the keys run from 0 to size-1, and the
     * TreeMap's ascending key order makes selections come out in list order.
     */
    private final TreeMap<Integer, Boolean> map;
    /**
     * When true, rows show the checkbox instead of the more button and a tap toggles selection
     * instead of opening the item.
     */
    public boolean visible = false;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;

    private OnRecyclerItemClickListener onItemClickListener;

    private OnRecyclerItemLongClickListener onItemLongClickListener;
    /**
     * Glide options for album art: memory and full disk caching, no animation, and the default
     * album image while loading.
     */
    public RequestOptions options;

    /**
     * Read in getItemViewType; onCreateRecyclerViewHolder and CustomHolder.findView use it to pick
     * a layout and its view ids, and bindData uses it to decide whether to fill artist and format.
     */
    private int spanCount;

    public SongsAdapter(Context context, GridLayoutManager layoutManager, Callback callback) {
        this.context = context;
        this.callback = callback;
        mLayoutManager = layoutManager;

        application = SlidingApplication.getInstance();

        map = new TreeMap<>();

        options = new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.mipmap.large_album_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Resets every row to unchecked, so the map holds exactly one entry per position; bindData
     * unboxes map.get(position) and needs that entry to exist.
     */
    @Override
    public void setData(ArrayList<Song> songs) {
        super.setData(songs);
        /*
         * 初始化 列表
         * */
        map.clear();
        for (int i = 0; i < mData.size(); i++) {
            map.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first song whose sort letter equals letters, or -1. The scan stops
     * with -1 at the first song with an empty sort letter, so later matches are not reached; e.g.
     * letters "B" over items A, "", B gives -1.
     */
    public int getSortLettersFirstPosition(String letters) {
        if (mData == null || mData.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.isEmpty(mData.get(i).getSortFirstLetter())) {
                return -1;
            } else if (mData.get(i).getSortFirstLetter().equals(letters)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Toggles the whole selection: if any row is unchecked, all rows become checked, otherwise all
     * become unchecked. E.g. [true, false, true] gives all true and editSongs holding every song;
     * [true, true] gives all false and an empty editSongs. An empty map also ends with nothing
     * selected.
     */
    public void selectAll() {
        Set<Map.Entry<Integer, Boolean>> entrySet = map.entrySet();
        Iterator<Map.Entry<Integer, Boolean>> iterator = entrySet.iterator();
        boolean isAnyClick = false;
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> mapEntry = iterator.next();
            if (!mapEntry.getValue()) {
                isAnyClick = true;
                break;
            }
        }

        for (Map.Entry<Integer, Boolean> m : map.entrySet()) {
            m.setValue(isAnyClick);
        }
        // editSongs is rebuilt from scratch rather than patched, so it mirrors the map after the
        // loop.
        application.editSongs.clear();
        if (isAnyClick) {
            application.editSongs.addAll(mData);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every check and the shared editSongs list; the visible flag is left as it is, so edit
     * mode stays on.
     */
    public void neverAll() {
        for (Map.Entry<Integer, Boolean> m : map.entrySet()) {
            m.setValue(false);
        }
        application.editSongs.clear();
        notifyDataSetChanged();
    }

    /**
     * 这里获得编辑按钮下list选中的项数
     * @return
     */
    public int getCheckedNumber() {
        // Besides counting, this rebuilds the shared editSongs list from the map in ascending
        // position order, so callers can read the current selection after it returns; e.g. checks
        // at 0 and 2 give 2 and editSongs [song0, song2].
        application.editSongs.clear();
        int selectedNumber = 0;
        for (Map.Entry<Integer, Boolean> m : map.entrySet()) {
            if (m.getValue() && selectedNumber <= mData.size()) {
                selectedNumber++;
                application.editSongs.add(mData.get(m.getKey()));
            }
        }
        return selectedNumber;
    }

    /**
     * Captures the current span count before any holder is created, since RecyclerView asks for
     * the view type first; the base class still decides the type itself.
     */
    @Override
    public int getItemViewType(int position) {
        spanCount = mLayoutManager.getSpanCount();
        return super.getItemViewType(position);
    }

    /**
     * Inflates the list-row layout for one span and the grid-cell layout otherwise; a holder keeps
     * the ids of the layout it was made with, so a span change needs fresh holders.
     */
    @Override
    protected BaseRecyclerAdapter.BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (spanCount == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.songs_item_layout1, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.songs_item_layout3, parent, false);
        }
        return new CustomHolder(view);
    }

    /**
     * Fills one row: highlight colour for the playing song, checkbox or more button by edit mode,
     * name, album art and, in list mode, artist and format tag. Both click listeners capture this
     * position and are set again on each bind.
     */
    @Override
    public void bindData(BaseRecyclerAdapter.BaseRecyclerViewHolder holder, int position) {

        CustomHolder mHolder = (CustomHolder) holder;
        Song songs = mData.get(position);
        if (isCurrPosition(songs)) {
            mHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.highlight_color));
        } else {
            mHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.device_text_color));
        }
        if (visible) {
            mHolder.cbChoice.setVisibility(View.VISIBLE);
            mHolder.rlMore.setVisibility(View.GONE);
        } else {
            mHolder.cbChoice.setVisibility(View.GONE);
            mHolder.rlMore.setVisibility(View.VISIBLE);
        }
        mHolder.cbChoice.setChecked(map.get(position));

        mHolder.nameTextView.setText(songs.getName());

        // Art is loaded only when the song says it has a picture and a URL could be built;
        // otherwise the default album image is loaded, so a reused view does not keep another
        // song's art.
        String imageUrl = StringUtil.getImageUrl(songs.getAlbumImage(), songs.getPath());
        if (songs.isHavePic() && !TextUtils.isEmpty(imageUrl)) {
            GlideApp.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(mHolder.imageView);

        } else {
            GlideApp.with(context)
                    .load(R.mipmap.large_album_default)
                    .into(mHolder.imageView);
        }
        mHolder.rlMore.setTag(position);
        mHolder.rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.moreClick(view, position);
            }
        });

        // Only the list layout has artist and format views, which findView looks up only for span
        // 1.
        if (spanCount == 1) {
            setFormatView(songs, mHolder.artistTextView, mHolder.tvFormat);
        }

        mHolder.rlSongItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the tap flips this row's flag, recounts (which also refreshes
                // editSongs), redraws only this row and reports the count to the checkbox
                // listener.
                if (visible) {
                    map.put(position, !map.get(position));
                    int selectedNumber = getCheckedNumber();
                    notifyItemChanged(position);
                    mOnCheckBoxClickListener.onClick(v, selectedNumber);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onRecyclerItemClick(position);
                    }

                }

            }
        });
    }

    /**
     * 列表模式下显示艺术家和格式标记（MQA、DSD）
     *
     * @param song
     */
    private void setFormatView(Song song, TextView tvArtist, TextView tvFormat) {

        // Repeats the caller's check because the grid layout has no artist or format views.
        if (spanCount != 1) {
            return;
        }

        // A music type of -1 shows the song's path in the artist slot and hides the tag.
        if (song.getMusicType() == -1) {
            tvArtist.setText(song.getPath());
            tvFormat.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(song.getArtist())) {
            tvArtist.setText("unknown");
        } else {
            tvArtist.setText(song.getArtist());
        }

        tvFormat.setVisibility(View.VISIBLE);
        // Tag text is MQA only for the exact lower-case format "mqa", DSD when MusicUtil2.isDsd
        // accepts the format and bit depth, and empty otherwise while the view stays visible.
        if (TextUtils.isEmpty(song.getFormat())) {
            tvFormat.setText("");
        } else if (song.getFormat().equals("mqa")) {
            tvFormat.setText("MQA");
        } else if (MusicUtil2.isDsd(song.getFormat(), song.getBitDepth())) {
            tvFormat.setText("DSD");
        } else {
            tvFormat.setText("");
        }
    }

    /**
     * Cancels any pending Glide load for the recycled view so a late result cannot land in a row
     * that now shows another song.
     */
    @Override
    public void onViewRecycled(BaseRecyclerAdapter.BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CustomHolder) {
            ImageView imageView = ((CustomHolder) holder).imageView;
            if (imageView != null) {
                GlideApp.with(context).clear(imageView);

            }

        }
    }

    /**
     * Holds view references for either layout; findView reads the adapter's current spanCount to
     * pick the id set, so it has to agree with the layout inflated in onCreateRecyclerViewHolder.
     */
    class CustomHolder extends BaseRecyclerViewHolder {
        TextView nameTextView;
        ImageView imageView;
        CheckBox cbChoice;
        RelativeLayout rlMore, rlSongItem;
        TextView artistTextView, tvFormat;// 增加列表下能够显示艺术名字和格式

        public CustomHolder(View view) {
            super(view);

        }

        @Override
        public void findView(View rootView) {
            if (spanCount == 1) {
                imageView = itemView.findViewById(R.id.iv_songs1);
                nameTextView = itemView.findViewById(R.id.tv_songs1);
                cbChoice = itemView.findViewById(R.id.cb_choice1);
                rlMore = itemView.findViewById(R.id.rl_more1);
                rlSongItem = itemView.findViewById(R.id.rl_song_item1);
                // 增加列表下能够显示艺术名字和格式
                artistTextView = itemView.findViewById(R.id.tv_artist);
                tvFormat = itemView.findViewById(R.id.tv_format);
            } else {
                imageView = itemView.findViewById(R.id.iv_songs);
                nameTextView = itemView.findViewById(R.id.tv_songs);
                cbChoice = itemView.findViewById(R.id.cb_choice);
                rlMore = itemView.findViewById(R.id.rl_more);
                rlSongItem = itemView.findViewById(R.id.rl_song_item);
                // Grid cells shrink to 80% while pressed and return to full size on release or
                // cancel; returning false lets the click and long-click listeners still receive
                // the events.
                rlSongItem.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            rlSongItem.setScaleX(0.8f);
                            rlSongItem.setScaleY(0.8f);
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            rlSongItem.setScaleX(1f);
                            rlSongItem.setScaleY(1f);
                        }
                        return false;
                    }
                });
            }
            // Reports getAdapterPosition at the moment of the long press rather than a bound
            // position, and returns true so the press is consumed even with no listener set.
            rlSongItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onRecyclerItemLongClick(getAdapterPosition());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Receives taps on a row's more button with the tapped view and the position bound at that
     * time.
     */
    public interface Callback {
        void moreClick(View v, int position);
    }

    private Callback callback;

    private Context context;

    /**
     * 根据歌曲路径，查找正在播放的歌曲在列表中的位置，找不到返回 -1。
     */
    public int getCurrPosition() {

        // Matches by path and returns the first row whose path equals the playing song's path; no
        // current song or an empty path gives -1.
        Song song = application.playSongInfo.getCurSong();
        if (song == null) {
            return -1;
        }
        if (TextUtils.isEmpty(song.getPath())) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {

            String path = mData.get(i).getPath();
            if (song.getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same path test as getCurrPosition, applied to one song for highlighting; a song with an
     * empty path is never highlighted.
     */
    private boolean isCurrPosition(Song song) {
        Song currSong = application.playSongInfo.getCurSong();
        if (currSong == null) {
            return false;
        }
        if (TextUtils.isEmpty(currSong.getPath())) {
            return false;
        }
        String path = song.getPath();
        return !TextUtils.isEmpty(path) && currSong.getPath().equals(path);
    }

    /**
     * The edit-mode tap handler calls this listener directly, so it needs to be set before visible
     * is turned on.
     */
    public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        mOnCheckBoxClickListener = onCheckBoxClickListener;
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setRecyclerItemLongClickListener(OnRecyclerItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

}
