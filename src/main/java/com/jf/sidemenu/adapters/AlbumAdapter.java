/*
 * Binds album entries (ClassifyInfo) to grid or list rows of a RecyclerView, with a selection mode
 * and highlighting of the album now playing. The row layout follows the GridLayoutManager's span
 * count, which getItemViewType caches before holders are created: one span uses the list layout,
 * any other count the grid layout. Checked state is kept in map by position, and setData resets
 * it. selectAll, neverAll and getCheckedNumber also rebuild application.classifyNames from the
 * checked albums. Row clicks either toggle selection and report the count, when visible is true,
 * or go to the item click listener.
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

/**
 * 专辑列表显示对应的适配器
 */
public class AlbumAdapter extends BaseRecyclerAdapter<ClassifyInfo> {
    private static final String TAG = "AlbumAdapter";
    private Context context;
    /**
     * When true, the list is in selection mode: checkboxes show and row clicks toggle checks
     * instead of opening the album.
     */
    public boolean visible = false;
    /**
     * Maps each position to its checked flag. TreeMap keeps the keys in position order, so
     * classifyNames is built in list order.
     */
    private final TreeMap<Integer, Boolean> map;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;
    private OnRecyclerItemClickListener onItemClickListener;
    private OnRecyclerItemLongClickListener onItemLongClickListener;
    private SlidingApplication application;
    private GridLayoutManager mLayoutManager;
    private int spanCount;

    /**
     * The default cover serves as both placeholder and error image, animation is off, and both
     * memory and disk caching are enabled.
     */
    public RequestOptions options;
    private int defaultImg;

    public AlbumAdapter(Context context, GridLayoutManager layoutManager) {
        this.context = context;
        this.mLayoutManager = layoutManager;
        map = new TreeMap<>();
        application = SlidingApplication.getInstance();
        defaultImg = R.mipmap.large_album_default;
        options = new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .fitCenter()
                .placeholder(defaultImg)
                .error(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public void setData(ArrayList<ClassifyInfo> mData) {
        // Each data load resets every row to unchecked, with one map entry per position;
        // classifyNames is left unchanged.
        super.setData(mData);
        map.clear();
        for (int i = 0; i < this.mData.size(); i++) {
            map.put(i, false);
        }
        notifyDataSetChanged();
    }

    //get page location
    public int getSortLettersFirstPosition(String sectionIndex) {
        // Returns the first index whose sort letter equals sectionIndex. The scan stops with -1 at
        // the first entry whose letter is empty, so matches after it are not found. -1 also means
        // empty data or no match.
        if(mData == null || mData.isEmpty()) return -1;
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.isEmpty(mData.get(i).getSortFirstLetter())) {
                return -1;
            }
            if (mData.get(i).getSortFirstLetter().equals(sectionIndex)) {
                return i;
            }
        }
        return -1;
    }

    //选择全部项
    public void selectAll() {
        // Acts as a toggle: if any row is unchecked, all become checked; otherwise all become
        // unchecked. For example, flags [true, false, true] become all true with three names in
        // classifyNames, and [true, true] become all false with an empty list.
        boolean isSelect = false;
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        Iterator<Map.Entry<Integer, Boolean>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            if (!entry.getValue()) {
                isSelect = true;
                break;
            }
        }
        application.classifyNames.clear();
        for (Map.Entry<Integer, Boolean> entry : set) {
            entry.setValue(isSelect);
            if (isSelect) {
                application.classifyNames.add(mData.get(entry.getKey()).getClssify_name());
            }
        }
        notifyDataSetChanged();
    }

    //非选择全部项
    public void neverAll() {
        // Clears every check and the shared name list.
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            entry.setValue(false);
        }
        application.classifyNames.clear();
        notifyDataSetChanged();
    }

    //得到选中项
    public int getCheckedNumber() {
        // Counts the checked rows and, along the way, rebuilds application.classifyNames from them
        // in position order.
        application.classifyNames.clear();
        int number = 0;
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue() && number <= mData.size()) {
                number++;
                application.classifyNames.add(mData.get(entry.getKey()).getClssify_name());
            }
        }
        return number;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks for the view type before creating a holder, so the span count read
        // here is what onCreateRecyclerViewHolder and CustomHolder.findView see.
        spanCount = mLayoutManager.getSpanCount();
        return super.getItemViewType(position);
    }

    @Override
    protected BaseRecyclerAdapter.BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // One span selects the list layout and any other count the grid layout; findView picks
        // matching ids from the same spanCount.
        if(spanCount == 1){
            itemView = LayoutInflater.from(context).inflate(R.layout.songs_item_layout1, parent, false);
        }else{
            itemView = LayoutInflater.from(context).inflate(R.layout.songs_item_layout3, parent, false);
        }
        return new CustomHolder(itemView);
    }

    @Override
    public void bindData(BaseRecyclerAdapter.BaseRecyclerViewHolder vh, final int position) {
        CustomHolder holder = (CustomHolder) vh;
        ClassifyInfo info = mData.get(position);
        holder.rlMore.setVisibility(View.GONE);
        // The album now playing is drawn in the highlight colour, and the others in the normal
        // text colour.
        if(isCurrPosition(info)) {
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.highlight_color));
        } else {
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.device_text_color));
        }
        if (visible) {
            holder.cbChoice.setVisibility(View.VISIBLE);
        } else {
            holder.cbChoice.setVisibility(View.GONE);
        }
        // The check state comes from map, so a recycled holder shows this position's state and not
        // its previous one.
        holder.cbChoice.setChecked(map.get(position));
        holder.nameTextView.setText(info.getClssify_name());

        //set img
        final String albumAddr = info.getAlbum_img();
        String imageUrl = StringUtil.getImageUrl(albumAddr, info.getSong_path());
        Log.i(TAG, "imageUrl = " + imageUrl);
        if(!TextUtils.isEmpty(imageUrl)) {
            // "no" from getImageUrl loads the default cover; an empty result starts no load here.
            if (imageUrl.equals("no")) {
                GlideApp.with(context).load(defaultImg).into(holder.imageView);
            } else {
                GlideApp.with(context).load(imageUrl).apply(options).into(holder.imageView);
            }
        }
        // In the list layout the artist and format views are hidden.
        if (spanCount == 1) {
            holder.artistTextView.setVisibility(View.GONE);
            holder.tvFormat.setVisibility(View.GONE);
        }
        holder.rlSongItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In selection mode a click flips this row's flag, then recounts (which also
                // rebuilds classifyNames), redraws only this row and reports the count.
                // mOnCheckBoxClickListener must be set beforehand, since it is called without a
                // null check.
                if (visible) {
                    map.put(position, !map.get(position));
                    int number = getCheckedNumber();
                    notifyItemChanged(position);
                    mOnCheckBoxClickListener.onClick(view, number);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onRecyclerItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public void onViewRecycled(BaseRecyclerAdapter.BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // 类型转换
        if (holder instanceof CustomHolder) {
            CustomHolder dataBinderVH = (CustomHolder) holder;
            ImageView imageView = dataBinderVH.imageView; // 拿到整个Item的布局，抽离出ImageView，然后清除调资源
            if (imageView != null) {
                GlideApp.with(context).clear(imageView);
            }
        }
    }

    /**
     * Holds one row's views. Which ids it looks up depends on spanCount at the time findView runs.
     */
    class CustomHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView imageView;
        TextView nameTextView;
        CheckBox cbChoice;
        RelativeLayout rlSongItem;
        TextView artistTextView;
        RelativeLayout rlMore;
        TextView tvFormat;
        
        public CustomHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findView(View itemView) {
            if(spanCount == 1){
                imageView = (ImageView) itemView.findViewById(R.id.iv_songs1);
                nameTextView = (TextView) itemView.findViewById(R.id.tv_songs1);
                cbChoice = (CheckBox) itemView.findViewById(R.id.cb_choice1);
                rlMore = (RelativeLayout) itemView.findViewById(R.id.rl_more1);
                rlSongItem = (RelativeLayout) itemView.findViewById(R.id.rl_song_item1);
                artistTextView = (TextView) itemView.findViewById(R.id.tv_artist);
                tvFormat = (TextView) itemView.findViewById(R.id.tv_format);
            }else{
                imageView = (ImageView) itemView.findViewById(R.id.iv_songs);
                nameTextView = (TextView) itemView.findViewById(R.id.tv_songs);
                cbChoice = (CheckBox) itemView.findViewById(R.id.cb_choice);
                rlMore = (RelativeLayout) itemView.findViewById(R.id.rl_more);
                rlSongItem = (RelativeLayout) itemView.findViewById(R.id.rl_song_item);
                // Grid cells shrink to 80% while pressed and return to full size on release or
                // cancel. Returning false leaves the event to the click and long-click listeners.
                rlSongItem.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                            rlSongItem.setScaleX(0.8f);
                            rlSongItem.setScaleY(0.8f);
                        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP
                                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                            rlSongItem.setScaleX(1.0f);
                            rlSongItem.setScaleY(1.0f);
                        }
                        return false;
                    }
                });
            }
            // A long click is consumed only when a listener exists and returns true. The position
            // is read at click time through getAdapterPosition.
            rlSongItem.setOnLongClickListener(v -> onItemLongClickListener != null
                    && onItemLongClickListener.onRecyclerItemLongClick(getAdapterPosition()));
        }
    }

    //正在播放的专辑在列表中的位置
    public int getCurrPosition(){
        // Finds the row of the album now playing. The current song needs a non-blank album other
        // than "unknown", and its device name must match an entry in application.dbList with
        // online == 1. Returns the first row whose name equals the album, or -1.
        if(application.dbList.size() == 0) return -1;
        Song song = application.playSongInfo.getCurSong();
        if(song == null) return -1;
        if(TextUtils.isEmpty(song.getAlbum().trim()) || song.getAlbum().equals("unknown")) {
            return -1;
        }
        for(DbInfoParam dbInfo : application.dbList) {
            if(dbInfo.realmGet$name().equals(song.getDevName()) && dbInfo.realmGet$online() == 1){
                for(int i=0; i < mData.size(); i++) {
                    if(song.getAlbum().equals(mData.get(i).getClssify_name())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    //当前的列表元素是否是正在播放的元素
    private boolean isCurrPosition(ClassifyInfo info){
        // Applies the same test as getCurrPosition to a single row; bindData uses it to choose the
        // text colour.
        if(application.dbList.size() == 0) return false;
        Song song = application.playSongInfo.getCurSong();
        if(song == null) return false;
        if(TextUtils.isEmpty(song.getAlbum().trim()) || song.getAlbum().equals("unknown")) {
            return false;
        }
        for(DbInfoParam dbInfo : application.dbList) {
            if(dbInfo.realmGet$name().equals(song.getDevName()) && dbInfo.realmGet$online() == 1) {
                if (song.getAlbum().equals(info.getClssify_name())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        // Must be set before selection-mode clicks, which call it without a null check.
        mOnCheckBoxClickListener = onCheckBoxClickListener;
    }
    public void setRecyclerItemClickListener(OnRecyclerItemClickListener itemClickListener){
        this.onItemClickListener = itemClickListener;
    }
    public void setRecyclerItemLongClickListener(OnRecyclerItemLongClickListener itemLongClickListener){
        this.onItemLongClickListener = itemLongClickListener;
    }
}
