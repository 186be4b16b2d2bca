package com.jf.sidemenu.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jf.sidemenu.R;
import com.sollenex.protocol.DbInfoParam;

import java.util.List;

/**
 * Rows of the device's databases: name, description, song count and a checkbox (R.id.cb_database).
 * The screen toggles the checkbox of the tapped row and keeps the chosen names itself; the
 * adapter only remembers each row's checked state so that a reused row shows its own. Rows follow
 * the order of the given list, which the screen indexes by position.
 */
public class DatabaseAdapter extends BaseAdapter {
    private Context context;
    private List<DbInfoParam> dataList;
    private SparseBooleanArray checkedRows = new SparseBooleanArray();

    public DatabaseAdapter(Context context, List<DbInfoParam> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Takes a newly loaded list; every row starts unchecked again.
     */
    public void setDataList(List<DbInfoParam> dataList) {
        this.dataList = dataList;
        checkedRows.clear();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_database, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_database_name);
            holder.tvDes = convertView.findViewById(R.id.tv_database_des);
            holder.tvCount = convertView.findViewById(R.id.tv_database_count);
            holder.cbDatabase = convertView.findViewById(R.id.cb_database);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DbInfoParam info = dataList.get(position);
        holder.tvName.setText(info.name);
        holder.tvDes.setText(info.des);
        holder.tvCount.setText(info.count + context.getString(R.string.unit_piece));
        // The listener is dropped while the row is bound, so restoring the state is not recorded
        // as a user choice.
        holder.cbDatabase.setOnCheckedChangeListener(null);
        holder.cbDatabase.setChecked(checkedRows.get(position));
        holder.cbDatabase.setOnCheckedChangeListener((buttonView, isChecked) ->
                checkedRows.put(position, isChecked));
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvDes;
        TextView tvCount;
        CheckBox cbDatabase;
    }
}
