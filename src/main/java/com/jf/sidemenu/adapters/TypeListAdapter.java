/*
 * Shows songs as numbered rows from one fixed layout, with an edit mode backed by a
 * position-indexed checked map that keeps the application's shared editSongs list in step with the
 * checked rows. setData creates one unchecked entry per row and must run before binding.
 * selectAll, neverAll and row taps change the map and rebuild editSongs. Outside edit mode, taps
 * and long presses go to the registered listeners and the more button goes to the Callback. The
 * current song's row is highlighted, and artist and format text appear only while the grid has one
 * column.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnCheckBoxClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemLongClickListener;
import com.jf.utile.MusicUtil2;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TypeListAdapter extends BaseRecyclerAdapter<Song> {
    /**
     * When true, rows show a checkbox instead of the more button, and a tap toggles the check
     * instead of opening the song.
     */
    public boolean visible = false;
    public TextView tvChoiceCount;
    Context mContext;
    private Callback callback;
    private OnRecyclerItemClickListener onItemClickListener;
    private OnRecyclerItemLongClickListener onItemLongClickListener;
    private GridLayoutManager mLayoutManager;
    /**
     * Maps row position to checked flag in ascending order, so editSongs is rebuilt in list order.
     * bindData unboxes map.get(position), so each bound position needs an entry from setData.
     */
    private final TreeMap<Integer, Boolean> map;
    /**
     * Refreshed from the layout manager in getItemViewType; setFormatView fills the artist and
     * format only when it is 1.
     */
    private int spanCount;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;
    private SlidingApplication application;

    public TypeListAdapter(Context context, GridLayoutManager mLayoutManager, Callback callback) {
        this.mContext = context;
        this.callback = callback;
        this.mLayoutManager = mLayoutManager;
        map = new TreeMap<>();
        application = SlidingApplication.getInstance();
    }

    @Override
    public void setData(ArrayList<Song> list) {
        super.setData(list);
        // Positions now refer to new songs, so old checks are discarded.
        map.clear();
        for (int i = 0; i < mData.size(); i++)
            map.put(i, false);
        notifyDataSetChanged();
    }

    public interface Callback {
        void moreClick(View view, int position);
    }

    class CustomHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        TextView numTextView;
        TextView nameTextView;
        CheckBox cbChoice;
        TextView artistTextView;
        TextView tvFormat;

        RelativeLayout rlMore;
        RelativeLayout rlSongItem;
        /**
         * Span count at the time the holder was created, passed in by onCreateRecyclerViewHolder.
         */
        int viewType;

        public CustomHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }

        @Override
        public void findView(View view) {
            numTextView = itemView.findViewById(R.id.tv_number1);
            nameTextView = itemView.findViewById(R.id.tv_songs1);
            cbChoice = itemView.findViewById(R.id.cb_choice1);
            rlMore = itemView.findViewById(R.id.rl_more1);
            rlSongItem = itemView.findViewById(R.id.ll_sorts_all_songs);

            artistTextView = itemView.findViewById(R.id.tv_artist);
            tvFormat = itemView.findViewById(R.id.tv_format);
            // 长按
            rlSongItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        // Passes the holder's current position. Returning true consumes the long
                        // press, so the row's click listener does not also fire.
                        onItemLongClickListener.onRecyclerItemLongClick(getAdapterPosition());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Returns the index of the first song whose sort letter equals s. Returns -1 for null or empty
     * data or no match, and also on reaching a song with an empty sort letter before any match.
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

    /**
     * Checks all rows if any is unchecked; otherwise unchecks all. editSongs is then refilled with
     * the whole list when rows were checked, and left empty when they were unchecked.
     */
    public void selectAll() {
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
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
        if (flag) {
            application.editSongs.addAll(mData);
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecks every row and empties editSongs, whatever the current state.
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
     * Clears and refills application.editSongs with the checked songs in position order and
     * returns their count. For {0: false, 1: true, 2: true} it returns 2, with songs 1 and 2 in
     * editSongs.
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

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        onItemClickListener = listener;
    }

    // 长按事件回调
    public void setRecyclerItemLongClickListener(OnRecyclerItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks for the type before creating a holder, so spanCount is current when
        // onCreateRecyclerViewHolder passes it on.
        spanCount = mLayoutManager.getSpanCount();

        return super.getItemViewType(position);
    }

    @Override
    protected BaseRecyclerAdapter.BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(mContext).inflate(R.layout.sorts_all_songs_layout1, parent, false);
        return new CustomHolder(itemView, spanCount);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, final int position) {
        final Song mSong = mData.get(position);
        final CustomHolder newholder = (CustomHolder) holder;

        // Rows are numbered from 1, so position 0 shows "1".
        newholder.numTextView.setText(position + 1 + "");

        newholder.nameTextView.setText(mSong.getName());

        if (isCurrPosition(mSong)) {
            newholder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.highlight_color));
        } else {
            newholder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.device_text_color));
        }

        if (visible) {
            newholder.cbChoice.setVisibility(View.VISIBLE);
            newholder.rlMore.setVisibility(View.GONE);
        } else {
            newholder.cbChoice.setVisibility(View.GONE);
            newholder.rlMore.setVisibility(View.VISIBLE);
        }
        // Resets the checkbox from the map, since a recycled holder may still show another row's
        // state.
        newholder.cbChoice.setChecked(map.get(position));
        setFormatView(mSong, newholder.artistTextView, newholder.tvFormat);
        newholder.rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.moreClick(v, position);
            }
        });

        newholder.rlSongItem.setBackground(mContext.getDrawable(R.drawable.list_even_background));
        newholder.rlSongItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the tap flips this row's flag, rebuilds editSongs through
                // getCheckedNumber, redraws the row and reports the new count.
                // mOnCheckBoxClickListener is called without a null check, so it must be set
                // before edit mode is turned on.
                if (visible) {
                    map.put(position, !map.get(position));
                    int checkedNumber = getCheckedNumber();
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
     * When spanCount is not 1 it returns before touching the views, leaving whatever text they
     * last held. For music type -1 it shows the path and hides the format. Otherwise it shows the
     * artist (or "unknown") and a tag: MQA for exactly "mqa", DSD when MusicUtil2.isDsd accepts
     * the format and bit depth, else empty.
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

    /**
     * True only when the current song and this song both have non-empty, equal paths.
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

    /**
     * Scans for the first row with the current song's path. Returns -1 when nothing is playing,
     * the current path is empty, or no row matches.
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

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener mOnCheckBoxClickListener) {
        this.mOnCheckBoxClickListener = mOnCheckBoxClickListener;
    }
}
