/*
 * Shows songs as either a one-column list or a grid, choosing the row layout from the grid's
 * current span count, and loads each album image with Glide. A position-indexed checked map backs
 * an edit mode in which taps toggle rows and the application's shared editSongs list is rebuilt to
 * match. Outside edit mode, taps and long presses go to the registered listeners and the more
 * button goes to the Callback. setData must run before binding, since it creates one map entry per
 * row. The row whose path matches the application's current song is drawn in the highlight color.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class StyleSongsAdapter extends BaseRecyclerAdapter<Song> {
    private final static String TAG = "SongsAdapter";
    public ArrayList<Song> list;
    private Context context;
    private Callback callback;
    private OnRecyclerItemClickListener onItemClickListener;
    private OnRecyclerItemLongClickListener onItemLongClickListener;
    /**
     * When true the adapter is in edit mode: rows show a checkbox instead of the more button, and
     * a tap toggles the row rather than opening it.
     */
    public boolean visible = false;
    private GridLayoutManager mLayoutManager;
    /**
     * Maps row position to checked state in ascending position order. setData fills it with one
     * false entry per row, and bindData unboxes map.get(position), so every bound position needs
     * an entry.
     */
    private final TreeMap<Integer, Boolean> map;
    private SlidingApplication application;

    /**
     * Copied from the layout manager in getItemViewType. A value of 1 selects the list layout with
     * its extra artist and format views; anything else selects the grid layout.
     */
    private int spanCount;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;
    public RequestOptions options;
    private int defaultImg;

    public StyleSongsAdapter(Context context, GridLayoutManager mLayoutManager, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.mLayoutManager = mLayoutManager;
        map = new TreeMap<>();
        application = SlidingApplication.getInstance();
        defaultImg = R.mipmap.large_album_default;
        // Applied only to songs that have an image URL; the default-image branch in bindData loads
        // without these options.
        options = new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .fitCenter()
                .placeholder(defaultImg)    // show default image in loading state
                .error(defaultImg)         // show default image in error case
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public void setData(ArrayList<Song> list) {
        super.setData(list);
        // Old checked flags are dropped because the positions now refer to different songs.
        map.clear();
        for (int i = 0; i < mData.size(); i++)
            map.put(i, false);
        notifyDataSetChanged();
    }

    /**
     * Scans from the top and returns the index of the first song whose sort letter equals s, so a
     * side index can jump there. Returns -1 for null or empty data or when nothing matches, and
     * also as soon as it meets a song with an empty sort letter before a match.
     */
    public int getSortLettersFirstPosition(String s) {
        if (mData != null && !mData.isEmpty()) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.isEmpty(mData.get(i).getSortFirstLetter()))
                    return -1;

                if (mData.get(i).getSortFirstLetter().equals(s)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public void selectAll() {
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        // flag ends true if any row is unchecked, so the call checks everything; only when every
        // row is already checked does it become false and uncheck all. Example: {0: true, 1:
        // false} gives flag true, both rows become checked and editSongs gets the whole list. {0:
        // true, 1: true} gives flag false, both rows uncheck and editSongs stays empty. With no
        // rows, flag stays false.
        boolean flag = false;
        for (Map.Entry<Integer, Boolean> entry : set) {
            if (entry.getValue() == false) {
                flag = true;
                break;
            }
        }

        for (Map.Entry<Integer, Boolean> entry : set) {
            entry.setValue(flag);
        }
        application.editSongs.clear();
        if (flag)
            application.editSongs.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Unchecks every row and empties editSongs, with none of the toggle logic of selectAll.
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
     * Rebuilds application.editSongs from scratch and returns how many rows are checked. Because
     * the map is a TreeMap, songs are added in list order. Example: {0: true, 1: false, 2: true}
     * returns 2, and editSongs holds songs 0 and 2.
     */
    public int getCheckedNumber() {
        int number = 0;
        application.editSongs.clear();
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        for (Map.Entry<Integer, Boolean> entry : set) {
            if (entry.getValue() && number <= mData.size()) {
                number++;
                application.editSongs.add(mData.get(entry.getKey()));
            }
        }
        return number;
    }

    class CustomHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView artistTextView;
        TextView tvFormat;

        CheckBox cbChoice;
        RelativeLayout rlMore;
        RelativeLayout rlSongItem;

        public CustomHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findView(View view) {
            if (spanCount == 1) { //列表
                imageView = itemView.findViewById(R.id.iv_songs1);
                nameTextView = itemView.findViewById(R.id.tv_songs1);
                cbChoice = itemView.findViewById(R.id.cb_choice1);
                rlSongItem = itemView.findViewById(R.id.rl_song_item1);
                rlMore = itemView.findViewById(R.id.rl_more1);
                //歌手
                artistTextView = itemView.findViewById(R.id.tv_artist);
                tvFormat = itemView.findViewById(R.id.tv_format);

            } else {
                imageView = itemView.findViewById(R.id.iv_songs);
                nameTextView = itemView.findViewById(R.id.tv_songs);
                cbChoice = itemView.findViewById(R.id.cb_choice);
                rlSongItem = itemView.findViewById(R.id.rl_song_item);
                rlMore = itemView.findViewById(R.id.rl_more);
                rlSongItem.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            rlSongItem.setScaleX((float) 0.8);
                            rlSongItem.setScaleY((float) 0.8);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            rlSongItem.setScaleX((float) 1);
                            rlSongItem.setScaleY((float) 1);
                        }
                        return false;
                    }
                });
            }
            // 长按
            rlSongItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onRecyclerItemLongClick(getAdapterPosition());
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks for an item's view type before creating its holder, so refreshing
        // spanCount here makes onCreateRecyclerViewHolder and findView follow the grid's current
        // span count.
        spanCount = mLayoutManager.getSpanCount();

        return super.getItemViewType(position);
    }

    @Override
    protected BaseRecyclerAdapter.BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (spanCount == 1) { //列表
            itemView = LayoutInflater.from(context).inflate(R.layout.songs_item_layout1, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.songs_item_layout3, parent, false);
        }
        return new CustomHolder(itemView);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, final int position) {
        final CustomHolder newholder = (CustomHolder) holder;
        Song mSong = mData.get(position);

        if (isCurrPosition(mSong)) {
            newholder.nameTextView.setTextColor(context.getResources().getColor(R.color.highlight_color));
        } else {
            newholder.nameTextView.setTextColor(context.getResources().getColor(R.color.device_text_color));

        }

        if (visible) {
            newholder.cbChoice.setVisibility(View.VISIBLE);
            newholder.rlMore.setVisibility(View.GONE);
        } else {
            newholder.cbChoice.setVisibility(View.GONE);
            newholder.rlMore.setVisibility(View.VISIBLE);
        }
        // Restores the stored check state, since a recycled holder may still show another row's
        // checkbox.
        newholder.cbChoice.setChecked(map.get(position));

        newholder.nameTextView.setText(mSong.getName());
        String imgUrl = StringUtil.getImageUrl(mSong.getAlbumImage(), mSong.getPath());
        Log.i(TAG, "imageUrl = " + imgUrl);
        // Songs with no picture or no resolvable URL get the default image directly. The rest go
        // through Glide with options, which also shows the default while loading or on failure.
        if (!mSong.isHavePic() || TextUtils.isEmpty(imgUrl)) {
            Log.i(TAG, "Constant.NO_URL  mSong.getName()=" + mSong.getName());
            GlideApp.with(context).load(defaultImg).into(newholder.imageView);
        } else {
            GlideApp.with(context).load(imgUrl).apply(options).into(newholder.imageView);
        }
        // The lambda captures the bound position, so the callback receives the index this row had
        // when it was bound.
        newholder.rlMore.setOnClickListener(view -> callback.moreClick(view, position));
        if(spanCount == 1){
            setFormatView(mSong, newholder.artistTextView, newholder.tvFormat);
        }

        newholder.rlSongItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap flips this row's flag, rebuilds editSongs through
                // getCheckedNumber, redraws the row so its checkbox updates, then reports the new
                // count. mOnCheckBoxClickListener is called without a null check, so it must be
                // set before edit mode is used.
                if (visible) {
                    map.put(position, !map.get(position));
                    int checkedNumber = getCheckedNumber();
                    Log.i(TAG, "checkedNumber = " + checkedNumber);
                    notifyItemChanged(position);
                    mOnCheckBoxClickListener.onClick(v, checkedNumber);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onRecyclerItemClick(position);
                    }
                }
            }
        });

    }

    /**
     * In list mode, songs of music type -1 show their file path and hide the format tag. Other
     * songs show the artist (or "unknown") and a tag that reads MQA for the exact format "mqa",
     * DSD when MusicUtil2.isDsd accepts the format and bit depth, and is empty otherwise.
     */
    private void setFormatView(Song song, TextView artistTextView, TextView tvFormat) {
        if(spanCount != 1){
            return;
        }
        if (song.getMusicType() == -1) {
            artistTextView.setText(song.getPath());
            tvFormat.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(song.getArtist())) {
                artistTextView.setText("unknown");
            } else {
                artistTextView.setText(song.getArtist());
            }
            tvFormat.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(song.getFormat())) {
                tvFormat.setText("");
            } else {
                // The comparison is case-sensitive, so a format of "MQA" does not match here and
                // falls through to the DSD check.
                if (song.getFormat().equals("mqa")) {
                    tvFormat.setText("MQA");
                } else {
                    if (MusicUtil2.isDsd(song.getFormat(), song.getBitDepth())) {
                        tvFormat.setText("DSD");
                    } else {
                        tvFormat.setText("");
                    }
                }
            }
        }
    }

    @Override
    public void onViewRecycled(BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CustomHolder) {
            ImageView imageView = ((CustomHolder) holder).imageView;
            if (imageView != null)
                GlideApp.with(context).clear(imageView);
        }
    }

    /**
     * Linear search for the first row whose path equals the current song's path. Returns -1 when
     * nothing is playing, the current path is empty, or no row matches.
     */
    public int getCurrPosition() {
        int position = -1;
        Song mSong = application.playSongInfo.getCurSong();
        if (mSong == null) {
            return position;
        }
        if (TextUtils.isEmpty(mSong.getPath())) {
            return position;
        }
        for (int i = 0; i < mData.size(); i++) {
            String path = mData.get(i).getPath();
            if (mSong.getPath().equals(path)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * True only when both paths are non-empty and equal; bindData uses it to pick the highlight
     * color.
     */
    private boolean isCurrPosition(Song song) {
        Song mSong = application.playSongInfo.getCurSong();
        if (mSong == null) {
            return false;
        }
        if (TextUtils.isEmpty(mSong.getPath())) {
            return false;
        }
        String path = song.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (mSong.getPath().equals(path)) {
            return true;
        }
        return false;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener mOnCheckBoxClickListener) {
        this.mOnCheckBoxClickListener = mOnCheckBoxClickListener;
    }

    public interface Callback {
        void moreClick(View view, int position);
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setRecyclerItemLongClickListener(OnRecyclerItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
