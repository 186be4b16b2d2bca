/*
 * Shows song sheet names, leaving out the favorite sheet, and forwards taps and long presses by
 * position to optional listeners. setSheetData copies the SheetInfo list, rebuilds songSheetNames
 * from it through setSheetsName and hands that name list to the base adapter. Rows and click
 * positions therefore index songSheetNames, not songSheets. The constructor runs setSheetsName
 * while songSheets is still empty, so the adapter starts with no names.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.sidemenu.interfaces.OnRecyclerItemLongClickListener;
import com.sollenex.protocol.SheetInfo;

import java.util.ArrayList;

public class SongSheetAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Public and refilled in place by setSheetsName; a clicked position indexes this list, whose
     * indices skip the favorite sheet.
     */
    public ArrayList<String> songSheetNames = new ArrayList<>();
    private ArrayList<SheetInfo> songSheets = new ArrayList<>();
    private static String TAG = "SongSheetAdapter";

    private OnRecyclerItemClickListener onItemClickListener;
    private OnRecyclerItemLongClickListener onItemLongClickListener;
    private Context context;

    public SongSheetAdapter(Context context) {
        this.context = context;
        setSheetsName();
    }

    public void setSheetData(ArrayList<SheetInfo> sheetInfos) {
        this.songSheets.clear();
        this.songSheets.addAll(sheetInfos);
        setSheetsName();
        setData(songSheetNames);
    }

    @Override
    public void setData(ArrayList<String> songSheetNames) {
        super.setData(songSheetNames);
    }

    /**
     * Example: sheets named song_sheet_favorite, A and B give the names [A, B], so position 0 is
     * A, although A is index 1 in songSheets.
     */
    public void setSheetsName() {
        songSheetNames.clear();
        for (int i = 0; i < songSheets.size(); i++) {
            // With the constant first, a sheet with a null name does not throw here; its null name
            // is added to the list.
            if (!"song_sheet_favorite".equals(songSheets.get(i).name)) {
                songSheetNames.add(songSheets.get(i).name);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.song_sheet_item, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position) {
        CustomHolder viewHolder = (CustomHolder) holder;
        // The more button is hidden on every bind, so no row in this list ever shows it.
        viewHolder.moreImageView.setVisibility(View.GONE);
        viewHolder.nameTextView.setText(songSheetNames.get(position));

        viewHolder.rlSongItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRecyclerItemClick(position);
                }
            }
        });

        // Returning true consumes the long press, so the plain click listener does not also fire
        // for it.
        viewHolder.rlSongItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onRecyclerItemLongClick(position);
                }
                return true;
            }
        });
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setRecyclerItemLongClickListener(OnRecyclerItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    class CustomHolder extends BaseRecyclerViewHolder {
        /**
         * These fields carry bind annotations and are also assigned in findView below; both look
         * up the same four ids.
         */
        @BindView(R.id.iv_song_sheet)
        ImageView imageView;
        @BindView(R.id.tv_songs1)
        TextView nameTextView;
        @BindView(R.id.ib_songs1)
        ImageView moreImageView;
        @BindView(R.id.rl_song_item1)
        RelativeLayout rlSongItem;

        public CustomHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void findView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_song_sheet);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_songs1);
            moreImageView = (ImageView) itemView.findViewById(R.id.ib_songs1);
            rlSongItem = (RelativeLayout) itemView.findViewById(R.id.rl_song_item1);

        }
    }
}
