/*
 * Binds the six layout views that TabSongSheetListFragment uses to its fields: the scroll
 * container, the sheet list, the folder menu and its three rows. unbind clears them again, and
 * because the first unbind nulls the target, a second call throws.
 */
package com.jf.sidemenu.UI.fragments.inner.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.RVNestedScrollView;

public class TabSongSheetListFragment_ViewBinding implements Unbinder {
    private TabSongSheetListFragment target;

    /**
     * Every lookup is required, so source must contain all six ids with views of the stated types.
     * Otherwise binding fails with the quoted field name.
     */
    public TabSongSheetListFragment_ViewBinding(TabSongSheetListFragment target, View source) {
        this.target = target;

        target.rsv = Utils.findRequiredViewAsType(source, R.id.rsv, "field 'rsv'", RVNestedScrollView.class);
        target.rvSongSheet = Utils.findRequiredViewAsType(source, R.id.rv_song_sheet, "field 'rvSongSheet'", RecyclerView.class);
        target.llFolderMenu = Utils.findRequiredViewAsType(source, R.id.ll_folder_menu, "field 'llFolderMenu'", LinearLayout.class);
        target.rlAddSheet = Utils.findRequiredViewAsType(source, R.id.rl_add_sheet, "field 'rlAddSheet'", RelativeLayout.class);
        target.rlLoveSheet = Utils.findRequiredViewAsType(source, R.id.rl_love_sheet, "field 'rlLoveSheet'", RelativeLayout.class);
        target.rlHistorySheet = Utils.findRequiredViewAsType(source, R.id.rl_history_sheet, "field 'rlHistorySheet'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TabSongSheetListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here; a new binding needs a matching line.
        target.rsv = null;
        target.rvSongSheet = null;
        target.llFolderMenu = null;
        target.rlAddSheet = null;
        target.rlLoveSheet = null;
        target.rlHistorySheet = null;
    }
}
