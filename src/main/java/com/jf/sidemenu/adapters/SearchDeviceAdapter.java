/*
 * Lists devices by name and marks, with a check image, the device whose name matches the stored
 * "preDeviceName" preference. setSheetData copies the given devices into the adapter's own list
 * and passes that list to the base adapter, and bindData reads names from the same list by
 * position. The mark depends on two outside values read at bind time, the application's clientOpen
 * flag and that preference, so rows show a change in either only after they are bound again.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.SlidingApplication;
import com.jf.sidemenu.interfaces.OnRecyclerItemClickListener;
import com.jf.utile.SharePreferenceUtil;
import com.sollenex.protocol.DeviceInfo;

import java.util.ArrayList;

public class SearchDeviceAdapter extends BaseRecyclerAdapter<DeviceInfo> {
    private static String TAG = "SongSheetAdapter";
    private OnRecyclerItemClickListener onItemClickListener;
    /**
     * Owned by the adapter: setSheetData clears and refills it, so later changes to the caller's
     * list do not affect the rows.
     */
    private ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
    private Context context;
    private SlidingApplication application;

    public SearchDeviceAdapter(Context context) {
        this.context = context;
        application = SlidingApplication.getInstance();
    }

    public void setSheetData(ArrayList<DeviceInfo> deviceInfos) {
        // Clearing before adding replaces the rows instead of appending; an empty argument leaves
        // no rows.
        this.deviceInfos.clear();
        this.deviceInfos.addAll(deviceInfos);
        setData(this.deviceInfos);
    }

    @Override
    public void setData(ArrayList<DeviceInfo> deviceInfos) {
        super.setData(deviceInfos);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected BaseRecyclerAdapter.BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mediaserver_list_item, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position) {
        CustomHolder viewHolder = (CustomHolder) holder;
        viewHolder.ms_friendname.setText(deviceInfos.get(position).name);
        // Read on every bind, so a changed preference shows after the next refresh.
        String preDeviceName = SharePreferenceUtil.getPrefString(context, "preDeviceName", "");
        // When clientOpen is false, no row is marked, even if a name matches.
        if (application.clientOpen) {
            if (preDeviceName.equals(deviceInfos.get(position).name)) {
                viewHolder.ivChoice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivChoice.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ivChoice.setVisibility(View.GONE);
        }
        viewHolder.rl_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set; the position reported is the one
                // captured when this row was bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onRecyclerItemClick(position);
                }
            }
        });
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class CustomHolder extends BaseRecyclerViewHolder {
        TextView ms_friendname;
        ImageView ms_img;
        ImageView ivChoice;
        RelativeLayout rl_device;

        public CustomHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void findView(View itemView) {
            ms_friendname = (TextView) itemView.findViewById(R.id.ms_friend_name);
            ms_img = (ImageView) itemView.findViewById(R.id.ms_img);
            ivChoice = (ImageView) itemView.findViewById(R.id.iv_choice);
            rl_device = (RelativeLayout) itemView.findViewById(R.id.rl_device);

        }
    }
}
