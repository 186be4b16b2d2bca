/*
 * Lists language names from the given list and shows a check mark beside the one selected row. The
 * selection is tracked by position through setSelect and getSelect.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.sidemenu.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    public List<String> list;
    /**
     * Starts at 0, so the first language is checked until setSelect is called; any value outside
     * the list checks no row.
     */
    private int selectPosition = 0;

    public LanguageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null here and id 0 for every row, so callers read entries from list by position
     * instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and given a tagged holder; a reused row takes its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.language_layout, parent, false);
            holder = new ViewHolder();
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_language_check);
            holder.tvLanguage = (TextView) convertView.findViewById(R.id.tv_language_settings);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (selectPosition == position) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
        holder.tvLanguage.setText(list.get(position));
        return convertView;
    }

    /**
     * Redraws the list so the check mark moves from the old row to the new one.
     */
    public void setSelect(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }
    public int getSelect() {
        return selectPosition;
    }

    static class ViewHolder {
        ImageView ivCheck;
        TextView tvLanguage;
    }
}
