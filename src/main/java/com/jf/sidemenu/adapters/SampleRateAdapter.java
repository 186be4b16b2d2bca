/*
 * Binds sample-rate strings to rows of item_sample_rate, reusing rows through a ViewHolder tag,
 * and marks only the row whose position equals selectPosition. setSelect stores the index and
 * calls notifyDataSetChanged, after which getView runs again for the visible rows, so the old mark
 * clears and the new one appears in the same redraw.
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

import java.util.ArrayList;

/**
 * Rows of the output sample rates; the chosen rate's row shows a mark. No row is marked until
 * setSelect is called.
 */
public class SampleRateAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * -1 equals no position, so every row starts unmarked; for three rates all icons stay
     * invisible.
     */
    private int selectPosition = -1;

    public SampleRateAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Moves the mark to the given row and redraws.
     */
    public void setSelect(int position) {
        // The index is not checked against the list, so a position outside 0..count-1 leaves no
        // row marked; setSelect(1) on two rates marks the second.
        selectPosition = position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sample_rate, parent, false);
            holder = new ViewHolder();
            holder.tvRate = convertView.findViewById(R.id.tv_sample_rate);
            holder.ivCheck = convertView.findViewById(R.id.iv_sample_rate_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvRate.setText(list.get(position));
        // Both branches set visibility because rows are reused; INVISIBLE keeps the icon's space,
        // so the text does not shift when the mark moves.
        holder.ivCheck.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        // The selected state lets selector colours or drawables on the text follow the mark.
        holder.tvRate.setSelected(position == selectPosition);
        return convertView;
    }

    static class ViewHolder {
        TextView tvRate;
        ImageView ivCheck;
    }
}
