/*
 * Binds a caller-owned list of CDInfoItem to list rows, inflating item_cd_file only when no
 * recycled row is offered and keeping its two text views in a ViewHolder stored as the row's tag,
 * so later binds skip findViewById.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jf.sidemenu.R;
import com.sollenex.protocol.CDInfoItem;

import java.util.ArrayList;

/**
 * Rows of the CD list: the CD's name with its path below. Shows the caller's list itself, so the
 * caller fills it and calls notifyDataSetChanged.
 */
public class CDFileAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CDInfoItem> list;

    public CDFileAdapter(Context context, ArrayList<CDInfoItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getItem or getView for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when the caller inserts or removes CDs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cd_file, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_cd_name);
            holder.tvPath = convertView.findViewById(R.id.tv_cd_path);
            convertView.setTag(holder);
        } else {
            // With a single row type, any recycled view was inflated by the branch above and so
            // carries a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        CDInfoItem item = list.get(position);
        // Both texts are set on every bind, so a reused row never keeps another CD's name or path.
        holder.tvName.setText(item.getCd_name());
        holder.tvPath.setText(item.getCd_path());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvPath;
    }
}
