/*
 * Shows storage devices as rows or tiles: the row layout when the grid has one span, the tile
 * layout otherwise. getItemViewType copies the span count from the GridLayoutManager into
 * spanCount. onCreateRecyclerViewHolder and CustomHolder.findView then use that value to pick the
 * layout and its view ids, so the two must agree. bindData labels each device and highlights it
 * when the playing song's path lies under the device path. It also picks an icon by device kind
 * and, in row mode only, shows the space line, and a row click reports the bound position to the
 * listener.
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

import androidx.recyclerview.widget.GridLayoutManager;

import com.jf.dream.HardItem;
import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.utile.StringUtil;

/**
 * 文件路径导航适配器  瓦片显示、列表显示
 */

public class FolderSortAdapter extends BaseRecyclerAdapter<HardItem> {
    private static final String TAG = "FolderSortAdapter";
    private Context context;
    /**
     * Source of the span count; a span count of 1 means list mode.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Last span count read in getItemViewType; RecyclerView asks for an item's view type before
     * creating its holder, so this is current when a holder is built.
     */
    private int spanCount;
    private OnRecyclerItemClickListener onItemClickListener;

    public FolderSortAdapter(Context context, GridLayoutManager layoutManager) {
        this.context = context;
        this.mLayoutManager = layoutManager;
    }

    /**
     * 根据不同的模式定义不同的布局
     */
    @Override
    public int getItemViewType(int position) {
        spanCount = mLayoutManager.getSpanCount();
        return super.getItemViewType(position);
    }

    @Override
    public HardItem getItemData(int position) {
        return super.getItemData(position);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View v;
        // One span inflates the row layout; any other count, such as 3, inflates
        // folder_sort_item3.
        if (spanCount == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.folder_sort_item1, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.folder_sort_item3, parent, false);
        }
        return new CustomHolder(v);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder viewHolder, final int position) {
        CustomHolder holder = (CustomHolder) viewHolder;
        HardItem HardItem = mData.get(position);

        // Device type 0 shows the fixed internal-storage string instead of its friendly name.
        if (HardItem.getDevType() == 0)
            holder.tvFolderSort.setText(R.string.internal_storage);
        else
            holder.tvFolderSort.setText(HardItem.getFriendName());

        String hardItemPath = HardItem.getSambaPath();
        if (hardItemPath.startsWith("cue://") || hardItemPath.startsWith("sacd://"))
            hardItemPath = StringUtil.parseImagePath(hardItemPath);
        if (!TextUtils.isEmpty(hardItemPath)) {
            String curPath = SlidingApplication.getInstance().playSongInfo.getSongPath();
            if (!TextUtils.isEmpty(curPath)) {
                // Prefix match: device path /mnt/usb with song path /mnt/usb/a.flac gives the
                // highlight colour; an empty path on either side gives the normal colour.
                if (curPath.startsWith(hardItemPath)) {
                    holder.tvFolderSort.setTextColor(context.getResources().getColor(R.color.highlight_color));
                } else {
                    holder.tvFolderSort.setTextColor(context.getResources().getColor(R.color.device_text_color));
                }
            } else {
                holder.tvFolderSort.setTextColor(context.getResources().getColor(R.color.device_text_color));
            }
        } else {
            holder.tvFolderSort.setTextColor(context.getResources().getColor(R.color.device_text_color));
        }

        // A samba item gets the samba icon whatever its type; otherwise types 0, 1, 2 and 4 each
        // map to their own icon.
        if (HardItem.getSamba()) {
            holder.imageView.setBackgroundResource(R.mipmap.samba_icon);
        } else if (HardItem.getDevType() == 0) {
            holder.imageView.setBackgroundResource(R.mipmap.folder_ram_icon);
        } else if (HardItem.getDevType() == 1) {
            holder.imageView.setBackgroundResource(R.mipmap.folder_tf_icon);
        } else if (HardItem.getDevType() == 2) {
            holder.imageView.setBackgroundResource(R.mipmap.folder_usb_icon);
        } else if (HardItem.getDevType() == 4)
            holder.imageView.setBackgroundResource(R.mipmap.folder_cd_icon);


        // Only the row layout has a tvMemory view, so tile mode never touches it.
        if (spanCount == 1) {
            if (HardItem.getSamba()) {
                holder.tvMemory.setVisibility(View.GONE);
            } else {
                // With total 64 and used 20 this reads the total label, 64GB, a comma, the residue
                // label, then 20GB.
                String memory = context.getResources().getString(R.string.total) + HardItem.getDevTotalSpace() + "GB,"
                        + context.getResources().getString(R.string.residue) + HardItem.getDevUseSpace() + "GB";
                holder.tvMemory.setText(memory);
                holder.tvMemory.setVisibility(View.VISIBLE);
            }
        }

        // The click reports the position captured at bind time and does nothing while no listener
        // is set.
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
            // Same spanCount test as onCreateRecyclerViewHolder, so the ids match the inflated
            // layout; in tile mode tvMemory stays null.
            if (spanCount == 1) {
                this.imageView = (ImageView) itemView.findViewById(R.id.iv_folder_sort);
                this.tvFolderSort = (TextView) itemView.findViewById(R.id.tv_folder_sort);
                this.tvMemory = (TextView) itemView.findViewById(R.id.tv_memory);
                rlFolderSortItem = (RelativeLayout) itemView.findViewById(R.id.rl_folder_sort_item);
            } else {
                this.imageView = (ImageView) itemView.findViewById(R.id.iv_folder_sort3);
                this.tvFolderSort = (TextView) itemView.findViewById(R.id.tv_folder_sort3);
                rlFolderSortItem = (RelativeLayout) itemView.findViewById(R.id.rl_folder_sort_item3);
            }
        }
    }
}
