/*
 * Shows music style categories (ClassifyInfo items) in the same list or grid layouts used for
 * songs, chosen by the GridLayoutManager's span count, with a checkbox edit mode. A TreeMap from
 * position to checked flag is reset by setData and read by bindData, while selectAll, neverAll and
 * getCheckedNumber rebuild the application's shared classifyNames list from it. The more button is
 * always hidden, as are the artist and format views in list mode. A row is highlighted when its
 * name equals the style of the playing song and that song's device appears online in the
 * application's dbList.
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

public class StyleAdapter extends BaseRecyclerAdapter<ClassifyInfo> {

    private static final String TAG = "StyleAdapter";
    private GridLayoutManager mLayoutManager;
    /**
     * Checked flag per adapter position, keyed 0 to size-1 after setData; ascending key order puts
     * selected names in list order.
     */
    private final TreeMap<Integer, Boolean> map;
    /**
     * When true, rows show the checkbox and a tap toggles selection instead of opening the
     * category.
     */
    public boolean visible = false;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;

    private SlidingApplication application;
    private OnRecyclerItemClickListener onItemClickListener;
    private OnRecyclerItemLongClickListener onItemLongClickListener;

    /**
     * Default album image used as placeholder, as error image and for rows whose image URL is
     * "no".
     */
    private int defaultImg;
    /**
     * Glide options: fit-center scaling, no animation, full disk caching, and the default image
     * while loading or on failure.
     */
    public RequestOptions options;

    /**
     * Captured in getItemViewType; onCreateRecyclerViewHolder and CustomHolder.findView use it to
     * choose a layout and its ids.
     */
    private int spanCount;

    public StyleAdapter(Context context, GridLayoutManager layoutManager) {
        this.context = context;
        mLayoutManager = layoutManager;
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

    /**
     * Resets every row to unchecked so the map has one entry per position, which bindData unboxes
     * with map.get(position).
     */
    @Override
    public void setData(ArrayList<ClassifyInfo> songs) {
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
     * Returns the first index whose sort letter equals letters, or -1; the scan gives up with -1
     * at the first item with an empty sort letter, even if a match follows it.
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
     * Toggles like the song list: if any row is unchecked, all rows become checked and
     * classifyNames gets every name in position order; otherwise all rows become unchecked and
     * classifyNames stays empty. E.g. [false, true] ends all checked with two names.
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
        application.classifyNames.clear();
        for (Map.Entry<Integer, Boolean> m : map.entrySet()) {
            m.setValue(isAnyClick);
            if (isAnyClick) {
                application.classifyNames.add(mData.get(m.getKey()).getClssify_name());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every check and the shared classifyNames list; edit mode itself stays as set by
     * visible.
     */
    public void neverAll() {
        for (Map.Entry<Integer, Boolean> m : map.entrySet()) {
            m.setValue(false);
        }
        application.classifyNames.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts checked rows and rebuilds classifyNames from their names in ascending position order;
     * e.g. checks at 1 and 3 give 2 and [name1, name3].
     */
    public int getCheckedNumber() {
        application.classifyNames.clear();
        int selectedNumber = 0;
        for (Map.Entry<Integer, Boolean> m : map.entrySet()) {
            if (m.getValue() && selectedNumber <= mData.size()) {
                selectedNumber++;
                application.classifyNames.add(mData.get(m.getKey()).getClssify_name());
            }
        }
        return selectedNumber;
    }

    /**
     * Records the span count before holders are created, since RecyclerView asks for the view type
     * first; the type itself still comes from the base class.
     */
    @Override
    public int getItemViewType(int position) {
        spanCount = mLayoutManager.getSpanCount();
        return super.getItemViewType(position);
    }

    /**
     * Reuses the song layouts: the list-row layout for one span and the grid-cell layout
     * otherwise.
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
     * Binds one category row: highlight colour, checkbox visibility by edit mode, name, image and,
     * in list mode, hiding the unused artist and format views. The click listener captures this
     * position.
     */
    @Override
    public void bindData(BaseRecyclerAdapter.BaseRecyclerViewHolder holder, int position) {

        CustomHolder mHolder = (CustomHolder) holder;
        ClassifyInfo songs = mData.get(position);
        // 分类列表不显示更多按钮
        mHolder.rlMore.setVisibility(View.GONE);

        if (isCurrPosition(songs)) {
            mHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.highlight_color));
        } else {
            mHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.device_text_color));
        }
        if (visible) {
            mHolder.cbChoice.setVisibility(View.VISIBLE);
        } else {
            mHolder.cbChoice.setVisibility(View.GONE);
        }
        mHolder.cbChoice.setChecked(map.get(position));

        mHolder.nameTextView.setText(songs.getClssify_name());

        // A computed URL of "no" loads the default image; an empty URL starts no load at all.
        String imageUrl = StringUtil.getImageUrl(songs.getAlbum_img(), songs.getSong_path());
        Log.i(TAG, "imageUrl = " + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.equals("no")) {
                GlideApp.with(context)
                        .load(defaultImg)
                        .into(mHolder.imageView);
            }else {
                GlideApp.with(context)
                        .load(imageUrl)
                        .apply(options)
                        .into(mHolder.imageView);
            }

        }

        // The list layout carries artist and format views that categories do not use, so they are
        // hidden.
        if (spanCount == 1) {
            mHolder.artistTextView.setVisibility(View.GONE);
            mHolder.tvFormat.setVisibility(View.GONE);
        }

        mHolder.rlSongItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the tap flips this row's flag, recounts (refreshing classifyNames),
                // redraws only this row and reports the count to the checkbox listener.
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
     * Cancels any pending Glide load on the recycled view so a late image cannot appear in another
     * row.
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
     * Holds view references for either layout; findView picks the id set from the adapter's
     * current spanCount, which has to match the inflated layout.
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
                // Grid cells shrink to 80% while pressed and return on release or cancel;
                // returning false leaves the click and long-click handling intact.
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
            // Reports the position at the moment of the long press and consumes the event only
            // when a listener exists and returns true.
            rlSongItem.setOnLongClickListener(v -> onItemLongClickListener != null
                    && onItemLongClickListener.onRecyclerItemLongClick(getAdapterPosition()));
        }
    }

    private Context context;

    /**
     * 查找正在播放歌曲的风格在列表中的位置，找不到返回 -1。
     */
    public int getCurrPosition() {

        // An empty dbList means no device is connected, so no category can match.
        if(application.dbList.size() == 0){
            //未连接设备
            return -1;
        }
        Song song = application.playSongInfo.getCurSong();
        if (song == null) {
            return -1;
        }
        // An empty or "unknown" style never matches a category.
        if(TextUtils.isEmpty(song.getStyle().trim()) || song.getStyle().equals("unknown")){
            //未知风格
            return -1;
        }

        // The style counts only when some dbList entry has the song's device name and online equal
        // to 1; then the first row whose name equals the style is returned.
        for (DbInfoParam dbInfoParam : application.dbList) {
            if(dbInfoParam.realmGet$name().equals(song.getDevName()) && dbInfoParam.realmGet$online() == 1){
                for (int i = 0; i < mData.size(); i++) {
                    String style = mData.get(i).getClssify_name();
                    if (song.getStyle().equals(style)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Per-row form of getCurrPosition used for highlighting, with the same device and style rules.
     */
    private boolean isCurrPosition(ClassifyInfo classifyInfo) {

        if(application.dbList.size() == 0){
            //未连接设备
            return false;
        }
        Song song = application.playSongInfo.getCurSong();
        if (song == null) {
            return false;
        }
        if(TextUtils.isEmpty(song.getStyle().trim()) || song.getStyle().equals("unknown")){
            //未知风格
            return false;
        }

        for (DbInfoParam dbInfoParam : application.dbList) {
            if(dbInfoParam.realmGet$name().equals(song.getDevName()) && dbInfoParam.realmGet$online() == 1){
                if(song.getStyle().equals(classifyInfo.getClssify_name())){
                    return true;
                }
            }
        }


        return false;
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
