/*
 * Lists song sheets by name, reusing row views through a ViewHolder stored in each view's tag. The
 * icon depends only on position: rows 0 and 1 get their own icons and later rows share one icon.
 * The adapter keeps the caller's list reference instead of copying it, so changes to that list
 * appear after notifyDataSetChanged.
 */
package com.jf.sidemenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jf.sidemenu.R;
import com.sollenex.protocol.SheetInfo;

import java.util.ArrayList;

/**
 * 添加歌单侧滑布局对应的适配器
 */
public class AddSongSheetAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SheetInfo> songSheets;
    public AddSongSheetAdapter(Context context, ArrayList<SheetInfo> songSheets) {
        this.context = context;
        this.songSheets = songSheets;
    }

    @Override
    public int getCount() {
        return songSheets.size();
    }

    @Override
    public Object getItem(int i) {
        return songSheets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated and gets a holder as its tag only when no recycled view is passed in;
        // otherwise the holder in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.add_manage_item_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if(i == 0) {
            holder.ivFile.setImageResource(R.mipmap.sheet_add_on);
        } else if(i == 1) {
            holder.ivFile.setImageResource(R.mipmap.sheet_my_love);
        } else {
            holder.ivFile.setImageResource(R.mipmap.res_add_directory);
        }
        holder.tvSongSheetName.setText(songSheets.get(i).name);
        return view;
    }

    /**
     * ButterKnife.bind fills the annotated fields through
     * AddSongSheetAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.iv_file)
        ImageView ivFile;
        @BindView(R.id.tv_song_sheet_name)
        TextView tvSongSheetName;
        @BindView(R.id.rl_music_info)
        RelativeLayout rlSongSheetItem;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
