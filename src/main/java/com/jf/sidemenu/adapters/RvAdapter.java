/*
 * Shows a list of Song items in a RecyclerView, followed by one extra footer row that reports
 * whether more data is loading. The row count is the list size plus one, and getItemViewType picks
 * the footer for the position equal to the list size, so onCreateViewHolder and onBindViewHolder
 * branch on that type. Callers drive the display through two setters that both redraw every row:
 * setSelect marks one row with an audio column in a paused or playing state, and setLoadMore
 * switches the footer text. Row taps go to the listener from setRecyclerItemClickListener, which
 * is called without a null check, so it has to be set before rows can be tapped.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.widget.AudioColumnView;
import com.sollenex.protocol.Song;

import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after the next
     * notify call.
     */
    private List<Song> mList;
    private Context mContext;
    private static String TAG = "RvAdapter";

    private OnRecyclerItemClickListener onItemClickListener;
    /**
     * -1 matches no row, so until setSelect is called every row hides its audio column.
     */
    private int selectPosition = -1;
    /**
     * 3 is neither of the two states onBindViewHolder checks, so the selected row's column is
     * shown but neither started nor stopped.
     */
    private int state = 3;
    /**
     * True shows the spinner and the loading text in the footer; false hides the spinner and shows
     * the end marker.
     */
    private boolean isLoadMore = true;

    public RvAdapter(Context mContext, List<Song> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case ITEM_FOOTER:
                // Inflated with no parent, so the root's own layout params are dropped; they are
                // set again below so the row fills the width.
                view = LayoutInflater.from(mContext).inflate(R.layout.load_more, null, false);
                holder = new FooterViewHolder(view);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case ITEM_DATA:
                view = LayoutInflater.from(mContext).inflate(R.layout.play_list_item, null);
                holder = new RvViewHolder(view);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders are told apart by class rather than by viewType; the footer position has no
        // Song, so mList.get must only be reached for data holders.
        if (viewHolder instanceof RvViewHolder) {
            final RvViewHolder rvVH = (RvViewHolder) viewHolder;
            Song song = mList.get(i);
            if (TextUtils.isEmpty(song.getName())) {
                rvVH.nameTextView.setText("unknown");
            } else {
                rvVH.nameTextView.setText(song.getName());
            }
            if (TextUtils.isEmpty(song.getArtist())) {
                rvVH.artistTextView.setText("unknown");
            } else {
                rvVH.artistTextView.setText(song.getArtist());
            }
            // Serial numbers are one-based: position 0 shows 1.
            rvVH.tvSerialNumber.setText((i + 1) + "");
            // Only the selected row shows the column; other rows are stopped as well as hidden,
            // because a recycled holder may still be animating from an earlier binding.
            if (selectPosition == i) {
                rvVH.mAudioColumnView.setVisibility(View.VISIBLE);
                // 1 = paused, 2 = playing
                if (state == 1) {
                    rvVH.mAudioColumnView.stop();
                } else if (state == 2) {
                    rvVH.mAudioColumnView.start();
                }
            } else {
                rvVH.mAudioColumnView.stop();
                rvVH.mAudioColumnView.setVisibility(View.GONE);
            }
            rvVH.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    onItemClickListener.onRecyclerItemClick(i);
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            final FooterViewHolder fvh = (FooterViewHolder) viewHolder;
            if (isLoadMore) {
                fvh.progressBar.setVisibility(View.VISIBLE);
                fvh.tvLoadMore.setText(R.string.load_more_data);
            } else {
                fvh.progressBar.setVisibility(View.GONE);
                fvh.tvLoadMore.setText("---end---");
            }
        }

    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelect(int selectPosition, int state) {
        this.selectPosition = selectPosition;
        this.state = state;
        // Rebinds every row, since the old and the new selected rows can be anywhere in the list.
        notifyDataSetChanged();
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 songs, getItemCount is 6, so positions 0 to 4 are data and position 5 is
        // the footer.
        if (position == mList.size()) {
            return ITEM_FOOTER;
        }
        return ITEM_DATA;
    }

    private static final int ITEM_FOOTER = 1;
    private static final int ITEM_DATA = 2;


    class RvViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView artistTextView;
        TextView tvSerialNumber;
        AudioColumnView mAudioColumnView;
        RelativeLayout mRelativeLayout;

        RvViewHolder(View itemView) {
            super(itemView);
            tvSerialNumber = (TextView) itemView.findViewById(R.id.tv_serial_number);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name_play_list);
            artistTextView = (TextView) itemView.findViewById(R.id.tv_artist_play_list);
            mAudioColumnView = (AudioColumnView) itemView.findViewById(R.id.acv);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_play_list_item);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadMore;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so an empty list still shows one footer.
        return mList.size() + 1;
    }
}
