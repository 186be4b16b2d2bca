/*
 * Shows a list of songs with a serial number, title and artist, and marks one selected row with an
 * animated column view. setData replaces the adapter's own copy of the list. setSelect records the
 * selected position and a playback state, which onBindViewHolder turns into starting or stopping
 * that animation. Row taps go to the listener set by setRecyclerItemClickListener.
 */
package com.jf.sidemenu.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.widget.AudioColumnView;
import com.sollenex.protocol.Song;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.RvViewHolder> {
    private static String TAG = "RvAdapter";
    private List<Song> mList = new ArrayList<>();

    /**
     * Entries are copied into the adapter's own list. A null list empties it, and both cases
     * call notifyDataSetChanged.
     */
    public void setData(List<Song> mData) {
        if (mData == null) {
            mList.clear();
            notifyDataSetChanged();
        } else {
            mList.clear();
            mList.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * -1 means no row is selected, so every row hides its animation until setSelect is called.
     */
    private int selectPosition = -1;
    /**
     * Read only for the selected row: 1 stops the animation, 2 starts it. Any other value,
     * including the default 3, leaves the animation as it is while keeping it visible.
     */
    private int state = 3;

    private SlidingApplication application = SlidingApplication.getInstance();

    @Override
    public RvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_item, null, false);
        RvViewHolder rvViewHolder = new RvViewHolder(view);
        return rvViewHolder;
    }


    @Override
    public void onBindViewHolder(RvViewHolder holder, final int position) {

        Song song = mList.get(position);

        // A null or empty name or artist falls back to the literal unknown.
        if (TextUtils.isEmpty(song.getName())) {
            holder.nameTextView.setText("unknown");
        } else {
            holder.nameTextView.setText(song.getName());
        }
        if (TextUtils.isEmpty(song.getArtist())) {
            holder.artistTextView.setText("unknown");
        } else {
            holder.artistTextView.setText(song.getArtist());
        }
        // Serial numbers start at 1: position 0 shows 1.
        holder.tvSerialNumber.setText((position + 1) + "");

        //设置点击状态
        if (selectPosition == position) {
            holder.mAudioColumnView.setVisibility(View.VISIBLE);
            if (state == 1) {
                holder.mAudioColumnView.stop();
            } else if (state == 2) {
                holder.mAudioColumnView.start();
            }
        } else {
            // Unselected rows stop the animation as well as hiding it, so a recycled holder that
            // showed the selected row does not keep animating.
            holder.mAudioColumnView.stop();
            holder.mAudioColumnView.setVisibility(View.GONE);
        }

        // The lambda calls the listener without a null check, so setRecyclerItemClickListener must
        // run before any row is tapped.
        holder.mRelativeLayout.setOnClickListener(v ->
                onItemClickListener.onRecyclerItemClick(position));
    }

    private OnRecyclerItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RvViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView artistTextView;
        AudioColumnView mAudioColumnView;
        RelativeLayout mRelativeLayout;
        TextView tvSerialNumber;

        RvViewHolder(View itemView) {
            super(itemView);
            tvSerialNumber = (TextView) itemView.findViewById(R.id.tv_serial_number);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name_play_list);
            artistTextView = (TextView) itemView.findViewById(R.id.tv_artist_play_list);
            mAudioColumnView = (AudioColumnView) itemView.findViewById(R.id.acv);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_play_list_item);
        }
    }

    /**
     * 设置 RecyclerView Item 监听事件
     **/
    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds every row, since both the old and the new selected rows must be redrawn.
     */
    public void setSelect(int position, int state) {
        selectPosition = position;
        this.state = state;
        notifyDataSetChanged();
    }
}
