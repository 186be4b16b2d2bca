/*
 * Lists HardItem entries, each as a row with the item's friend name and a fixed folder icon, and
 * passes taps to the registered click listener as the row's position.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jf.dream.HardItem;
import com.jf.sidemenu.R;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;

public class FolderDlnaAdapter extends BaseRecyclerAdapter<HardItem> {

    private static final String TAG = "FolderSortAdapter";
    private Context context;
    private OnRecyclerItemClickListener onItemClickListener;
    public FolderDlnaAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public HardItem getItemData(int position) {
        return super.getItemData(position);
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.folder_sort_item1, parent, false);
        return new CustomHolder(v);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, final int position) {
        CustomHolder vh = (CustomHolder) holder;

        final HardItem item = mData.get(position);
        vh.tvFolderSort.setText(item.getFriendName());
        vh.imageView.setBackgroundResource(R.mipmap.folder_ram_icon);
        // INVISIBLE hides the memory text but keeps its space, so rows stay aligned with other
        // uses of this layout.
        vh.tvMemory.setVisibility(View.INVISIBLE);
        vh.rlFolderSortItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setRecyclerItemClickListener has been called; the
                // position passed is the one captured at bind time.
                if (onItemClickListener != null) {
                    onItemClickListener.onRecyclerItemClick(position);
                }
            }
        });
    }



    /**
     * Caches the four views of the folder_sort_item1 row so bindData does not look them up again.
     */
    class CustomHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        TextView tvFolderSort;
        TextView tvMemory;
        RelativeLayout rlFolderSortItem;

        public CustomHolder(View v) {
            super(v);
        }

        @Override
        public void findView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_folder_sort);
            tvFolderSort = (TextView) itemView.findViewById(R.id.tv_folder_sort);
            tvMemory = (TextView) itemView.findViewById(R.id.tv_memory);
            rlFolderSortItem = (RelativeLayout) itemView.findViewById(R.id.rl_folder_sort_item);
        }
    }
}
