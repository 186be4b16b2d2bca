/*
 * Lists network shares in the single-column row layout, each with the samba icon and its friendly
 * name. bindData colours a share with the highlight colour when the playing song's path points
 * into it. It also hides the space line and wires a row click that reports the bound position to
 * the listener set through setRecyclerItemClickListener.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jf.dream.HardItem;
import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;

public class FolderSumbaAdapter extends BaseRecyclerAdapter<HardItem> {
    private static final String TAG = "FolderSortAdapter";
    private Context context;
    private OnRecyclerItemClickListener onItemClickListener;

    public FolderSumbaAdapter(Context context) {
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

    @Override
    protected BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Always the row layout, which is why CustomHolder looks up the row ids without any mode
        // check.
        View v
        = LayoutInflater.from(context).inflate(R.layout.folder_sort_item1, parent, false);
        return new CustomHolder(v);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder viewHolder, final int position) {
        CustomHolder holder = (CustomHolder) viewHolder;
        HardItem HardItem = mData.get(position);

        holder.tvFolderSort.setText(HardItem.getFriendName());

        holder.imageView.setBackgroundResource(R.mipmap.samba);

        // With no playing path, no share is highlighted.
        String sambaPath = SlidingApplication.getInstance().playSongInfo.getSongPath();
        if (!TextUtils.isEmpty(sambaPath)) {
            if (sambaPath.startsWith("smb://" + HardItem.getFriendName() + "/")
                    || sambaPath.contains("@" + HardItem.getFriendName() + "/")) {
                holder.tvFolderSort.setTextColor(context.getResources().getColor(R.color.highlight_color));
            } else {
                holder.tvFolderSort.setTextColor(context.getResources().getColor(R.color.device_text_color));
            }
        } else {
            holder.tvFolderSort.setTextColor(context.getResources().getColor(R.color.device_text_color));
        }

        // INVISIBLE rather than GONE, so the row keeps the height reserved for the space line.
        holder.tvMemory.setVisibility(View.INVISIBLE);

        // The position is fixed at bind time; without a listener the click does nothing.
        holder.rlFolderSortItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRecyclerItemClick(position);
                }
            }
        });
    }

    /**
     * 设置 RecyclerView Item 监听事件
     **/
    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class CustomHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        TextView tvFolderSort;
        TextView tvMemory;
        RelativeLayout rlFolderSortItem;

        public CustomHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findView(View itemView) {
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_folder_sort);
            this.tvFolderSort = (TextView) itemView.findViewById(R.id.tv_folder_sort);
            this.tvMemory = (TextView) itemView.findViewById(R.id.tv_memory);
            rlFolderSortItem = (RelativeLayout) itemView.findViewById(R.id.rl_folder_sort_item);
        }
    }
}
