/*
 * Builds the side menu's seven fixed entries, each a label from string resources paired with an
 * icon, and shows them as rows of icon and text. getView reuses row views through a holder whose
 * fields ButterKnife fills when the holder is created.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jf.sidemenu.R;
import com.jf.sidemenu.models.NavItem;

import java.util.ArrayList;
import java.util.List;

public class NavListAdapter extends BaseAdapter {
    private Context context;
    private List<NavItem> listNavItems = new ArrayList<>();

    public NavListAdapter(Context context) {
        this.context = context;
        setIcon();
    }

    /**
     * Clears before adding, so a repeat call rebuilds the seven entries from current resources
     * without duplicates. The order of the adds sets each entry's position, from
     * menu_search_device at 0 to settings_title_about at 6.
     */
    public void setIcon() {
        listNavItems.clear();
        listNavItems.add(new NavItem(context.getResources().getString(R.string.menu_search_device), R.mipmap.menu_find_device_icon));
        listNavItems.add(new NavItem(context.getResources().getString(R.string.menu_internet_radio), R.mipmap.menu_radio_icon));
        listNavItems.add(new NavItem(context.getResources().getString(R.string.settings_title_scan_folder), R.mipmap.menu_scan_icon));
        listNavItems.add(new NavItem(context.getResources().getString(R.string.music_settings), R.mipmap.menu_setting));
        listNavItems.add(new NavItem(context.getResources().getString(R.string.user_helper), R.mipmap.menu_user_help));
        listNavItems.add(new NavItem(context.getResources().getString(R.string.feedback), R.mipmap.menu_feedback));
        listNavItems.add(new NavItem(context.getResources().getString(R.string.settings_title_about), R.mipmap.menu_about));
    }

    @Override
    public int getCount() {
        return listNavItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the NavItem itself, while getItemId gives 0 for every row, so position is the
        // only usable id.
        return listNavItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a holder bound to its view and stored as the tag; a recycled row reads
        // the holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nav_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NavItem navItem = listNavItems.get(position);
        holder.tvSubTitle.setText(navItem.getSubTitle());
        holder.navIcon.setImageResource(navItem.getResIcon());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.nav_icon)
        ImageView navIcon;
        @BindView(R.id.subtitle)
        TextView tvSubTitle;

        ViewHolder(View view) {
            // Fills navIcon and tvSubTitle from the view by their ids.
            ButterKnife.bind(this, view);

        }
    }
}
