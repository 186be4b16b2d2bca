package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jf.sidemenu.R;

import java.util.ArrayList;

/**
 * Rows of the search history: the query and a delete button that hands the query to the
 * callback. A tap on the rest of the row goes to the list's item click.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    private Callback callback;

    public SearchHistoryAdapter(Context context, ArrayList<String> list, Callback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
            holder = new ViewHolder();
            holder.tvHistory = convertView.findViewById(R.id.tv_history);
            holder.tvDelete = convertView.findViewById(R.id.tv_history_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String history = list.get(position);
        holder.tvHistory.setText(history);
        holder.tvDelete.setOnClickListener(v -> {
            if (callback != null) {
                callback.deleteClick(history);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvHistory;
        TextView tvDelete;
    }

    public interface Callback {
        /**
         * The delete button of the row showing this query was pressed.
         */
        void deleteClick(String history);
    }
}
