package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jf.sidemenu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Rows of the scan options: the option's text and a checkbox (R.id.cb_database). setMap gives the
 * device's state per row (key = position); the screen toggles the checkbox of a tapped row, and
 * that change is written back into the same map so a redraw keeps it.
 */
public class ScanDataAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    private TreeMap<Integer, Boolean> map = new TreeMap<Integer, Boolean>();

    public ScanDataAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Rows without an entry show unchecked.
     */
    public void setMap(TreeMap<Integer, Boolean> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_data, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_scan_name);
            holder.cbCheck = convertView.findViewById(R.id.cb_database);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position));
        holder.cbCheck.setOnCheckedChangeListener(null);
        Boolean checked = map.get(position);
        holder.cbCheck.setChecked(checked != null && checked);
        holder.cbCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                map.put(position, isChecked));
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        CheckBox cbCheck;
    }
}
