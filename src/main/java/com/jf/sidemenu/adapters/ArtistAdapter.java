/*
 * Shows a list or grid of artist categories, with the currently playing artist highlighted and a
 * checkbox selection mode. Selection state is kept by position in a sorted map. That map also
 * refills the application-wide list classifyNames with the names of the checked items. The layout
 * manager's current span count is cached when an item type is asked for. Holder creation, view
 * lookup and binding then read that cached value to choose between single-column and multi-column
 * layouts. When selection mode is off, item clicks go to the click listener; when it is on, they
 * toggle the checked state and report the count.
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
import com.jf.utile.StringUtil;
import com.sollenex.protocol.ClassifyInfo;
import com.sollenex.protocol.DbInfoParam;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ArtistAdapter extends BaseRecyclerAdapter<ClassifyInfo> {


    private static final String TAG = "ArtistAdapter";
    /**
     * When true, bindData shows each item's checkbox and a tap toggles selection instead of
     * opening the item; bound items only reflect a change after the list is redrawn.
     */
    public boolean visible = false;
    private Context context;
    private GridLayoutManager mLayoutManager;
    /**
     * Maps each adapter position to its checked state; setData rebuilds it with one false entry
     * per item, and bindData unboxes map.get(position), so every bound position needs an entry.
     */
    private final TreeMap<Integer, Boolean> map;
    /**
     * Cached from the layout manager in getItemViewType; 1 selects the single-column layout and
     * view ids, any other value selects the grid ones.
     */
    private int spanCount;
    private SlidingApplication application;
    public RequestOptions options;
    private int defaultImg;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;
    private OnRecyclerItemClickListener onItemClickListener;
    private OnRecyclerItemLongClickListener onItemLongClickListener;


    public ArtistAdapter(Context context, GridLayoutManager mLayoutManager) {
        this.context = context;
        this.mLayoutManager = mLayoutManager;
        map = new TreeMap<>();
        application = SlidingApplication.getInstance();
        defaultImg = R.mipmap.large_album_default;
        // The default album image serves as both placeholder and error image, and results are kept
        // in both the memory and the disk cache.
        options = new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .fitCenter()
                .placeholder(defaultImg)
                .error(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
    /**
     * Adapter更新数据调用这个方法
     */
    @Override
    public void setData(ArrayList<ClassifyInfo> list) {
        // The checked map must be rebuilt to match the new item count before the redraw, because
        // bindData reads an entry for every position; all items start unchecked.
        super.setData(list);
        this.map.clear();
        for (int i = 0; i < mData.size(); i++) {
            this.map.put(i, false);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the first index whose sort letter equals sortLetters, or -1; the scan stops at the
     * first item with an empty sort letter and returns -1 even if a later item would match.
     */
    public int getSortLettersFirstPosition(String sortLetters) {
        if (mData == null || mData.isEmpty()) return -1;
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
     * Toggles between all and none: if any entry is unchecked, every item becomes checked,
     * otherwise every item becomes unchecked. For states [true, false, true], all three become
     * true and three names are collected; for [true, true], both become false.
     */
    public void selectAll() {
        Set<Map.Entry<Integer, Boolean>> entries = map.entrySet();
        boolean option = false;
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if (!entry.getValue()) {
                option = true;
                break;
            }
        }
        // classifyNames is rebuilt from scratch so it holds exactly the names of the newly checked
        // items, in ascending position order from the TreeMap.
        application.classifyNames.clear();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            entry.setValue(option);
            if (option) {
                application.classifyNames.add(mData.get(entry.getKey()).getClssify_name());
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Clears every checked flag and the shared name list without changing the item count.
     */
    public void neverAll() {
        Set<Map.Entry<Integer, Boolean>> entries = map.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            entry.setValue(false);
        }
        application.classifyNames.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Besides counting, this rebuilds the shared classifyNames list from the checked entries in
     * ascending position order, so callers use it to sync that list too.
     */
    public int getCheckedNumber() {
        int checkedNumber = 0;
        application.classifyNames.clear();
        Set<Map.Entry<Integer, Boolean>> entries = map.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if (entry.getValue() && checkedNumber <= mData.size()) {
                checkedNumber++;
                application.classifyNames.add(mData.get(entry.getKey()).getClssify_name());
            }
        }
        return checkedNumber;
    }

    /**
     * 获取当前View的item的类型
     * <p>
     * 在这里我根据当前列表的spanCount来区分不同的布局，
     * 当spanCount > 1的时候代表布局是多列布局，反之则是单列布局
     */
    @Override
    public int getItemViewType(int position) {

        //获取当前GridLayoutManager一行分多少列
        spanCount = mLayoutManager.getSpanCount();
        // Only refreshes spanCount; the returned type is the base type and does not change with
        // the span count.
        return super.getItemViewType(position);
    }

    /**
     * 重写onCreateViewHolder
     */
    @Override
    protected BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Reads the spanCount cached by the latest getItemViewType call, so the inflated layout
        // matches the layout manager's column count at that time.
        if (spanCount == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.songs_item_layout1, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.songs_item_layout3, parent, false);
        }
        return new CustomHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(BaseRecyclerViewHolder holder, final int position) {
        final CustomHolder customHolder = (CustomHolder) holder;
        ClassifyInfo classifyInfo = mData.get(position);

        customHolder.rlMore.setVisibility(View.GONE);

        // The name is drawn in the highlight color only when this item's name equals the playing
        // song's artist and that song's device is listed as online.
        if (isCurrPosition(classifyInfo)) {
            customHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.highlight_color));
        } else {
            customHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.device_text_color));
        }

        if (visible) {
            customHolder.cbChoice.setVisibility(View.VISIBLE);
        } else {
            customHolder.cbChoice.setVisibility(View.GONE);
        }
        customHolder.cbChoice.setChecked(map.get(position));
        customHolder.nameTextView.setText(classifyInfo.getClssify_name());
        // Only the single-column layout has artist and format views, and they are hidden here
        // because an artist row shows just its name.
        if (spanCount == 1) {
            customHolder.artistTextView.setVisibility(View.GONE);
            customHolder.tvFormat.setVisibility(View.GONE);
        }
        final String imageUrl = StringUtil.getImageUrl(classifyInfo.getAlbum_img(), classifyInfo.getSong_path());
        Log.i(TAG, "imageUrl = " + imageUrl);
        // An empty URL skips loading, and "no" loads the default image directly without the shared
        // request options.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.equals("no")) {
                GlideApp.with(context).load(defaultImg).into(customHolder.imageView);
            } else {
                GlideApp.with(context).load(imageUrl).apply(options).into(customHolder.imageView);
            }
        }
        customHolder.rlSongItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visible) {
                    // The click handler uses the position captured at bind time; getCheckedNumber
                    // then recounts and resyncs classifyNames before only this row is redrawn.
                    map.put(position, !map.get(position));
                    int checkedNumber = getCheckedNumber();
                    ArtistAdapter.this.notifyItemChanged(position);
                    mOnCheckBoxClickListener.onClick(v, checkedNumber);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onRecyclerItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public void onViewRecycled(BaseRecyclerViewHolder holder) {
        // Clearing the Glide request for the image view stops a pending or finished load from
        // showing in the holder when it is reused for another row.
        super.onViewRecycled(holder);
        if (holder instanceof CustomHolder) {
            ImageView ivSongs = ((CustomHolder) holder).imageView;
            if (ivSongs != null) {
                GlideApp.with(context).clear(ivSongs);
            }
        }
    }

    /**
     * Returns -1 if there are no devices, no current song, or a blank or "unknown" artist.
     * Otherwise a device whose name equals the song's device name must be online (value 1). Then
     * the first index whose name equals the artist is returned: with that device online and the
     * artist at index 2, the result is 2.
     */
    public int getCurrPosition() {
        if (application.dbList.size() == 0) return -1;
        Song currSong = application.playSongInfo.getCurSong();
        if (currSong == null) return -1;
        if (TextUtils.isEmpty(currSong.getArtist().trim())
                || currSong.getArtist().equals("unknown")) {
            return -1;
        }
        for (DbInfoParam dbInfoParam : application.dbList) {
            if (dbInfoParam.realmGet$name().equals(currSong.getDevName())) {
                if (dbInfoParam.realmGet$online() == 1) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (currSong.getArtist().equals(mData.get(i).getClssify_name())) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Runs the same device and artist checks as getCurrPosition, but for one item; bindData calls
     * it for every row it binds.
     */
    private boolean isCurrPosition(ClassifyInfo classifyInfo) {
        if (application.dbList.size() == 0) return false;
        Song currSong = application.playSongInfo.getCurSong();
        if (currSong == null) return false;
        if (TextUtils.isEmpty(currSong.getArtist().trim())
                || currSong.getArtist().equals("unknown")) {
            return false;
        }
        for (DbInfoParam dbInfoParam : application.dbList) {
            if (dbInfoParam.realmGet$name().equals(currSong.getDevName())) {
                if (dbInfoParam.realmGet$online() == 1) {
                    if (currSong.getArtist().equals(classifyInfo.getClssify_name())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Holds view references from either layout; the view ids looked up depend on spanCount at
     * lookup time, so they must match the layout that was inflated.
     */
    class CustomHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView artistTextView;
        CheckBox cbChoice;
        RelativeLayout rlMore;
        RelativeLayout rlSongItem;
        TextView tvFormat;

        public CustomHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findView(View itemView) {
            if (spanCount == 1) {
                imageView = (ImageView) itemView.findViewById(R.id.iv_songs1);
                nameTextView = (TextView) itemView.findViewById(R.id.tv_songs1);
                cbChoice = (CheckBox) itemView.findViewById(R.id.cb_choice1);
                rlMore = (RelativeLayout) itemView.findViewById(R.id.rl_more1);
                rlSongItem = (RelativeLayout) itemView.findViewById(R.id.rl_song_item1);
                artistTextView = (TextView) itemView.findViewById(R.id.tv_artist);
                tvFormat = (TextView) itemView.findViewById(R.id.tv_format);
            } else {
                imageView = (ImageView) itemView.findViewById(R.id.iv_songs);
                nameTextView = (TextView) itemView.findViewById(R.id.tv_songs);
                cbChoice = (CheckBox) itemView.findViewById(R.id.cb_choice);
                rlMore = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                rlSongItem = (RelativeLayout) itemView.findViewById(R.id.rl_song_item);
                // In the grid layout a press shrinks the cell to 80% and release or cancel
                // restores it; returning false leaves the event for the click and long-click
                // listeners.
                rlSongItem.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            rlSongItem.setScaleX(0.8f);
                            rlSongItem.setScaleY(0.8f);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            rlSongItem.setScaleX(1.0f);
                            rlSongItem.setScaleY(1.0f);
                        }
                        return false;
                    }
                });
            }
            // The long click is consumed only when a listener exists and returns true, and it
            // reports the holder's current adapter position.
            rlSongItem.setOnLongClickListener(v -> onItemLongClickListener != null
                    && onItemLongClickListener.onRecyclerItemLongClick(getAdapterPosition()));
        }
    }

    /**
     * 绑定CheckBox监听
     */
    public void setOnCheckBoxClickListener(OnCheckBoxClickListener mOnCheckBoxClickListener) {
        // bindData calls this listener on every tap in selection mode, passing the new checked
        // count.
        this.mOnCheckBoxClickListener = mOnCheckBoxClickListener;
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setRecyclerItemLongClickListener(OnRecyclerItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
