/*
 * Binds the view fields of TabSongFragment to the views in its layout by id, and clears them
 * again. The constructor looks up nineteen views in source and casts each to its field's type.
 * unbind sets those same nineteen fields to null and drops its own target, so a second unbind
 * throws.
 */
package com.jf.sidemenu.UI.fragments.inner.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.azlist.AZWaveSideBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class TabSongFragment_ViewBinding implements Unbinder {
    private TabSongFragment target;

    /**
     * Every lookup is required, and each description string names its field. A missing id or a
     * view of another type therefore fails with a message pointing at that field. Every id used
     * here must exist in the layout that source was inflated from.
     */
    public TabSongFragment_ViewBinding(TabSongFragment target, View source) {
        this.target = target;

        target.songsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'songsRecyclerView'", RecyclerView.class);
        target.ivQuickPosition = Utils.findRequiredViewAsType(source, R.id.iv_quick_position, "field 'ivQuickPosition'", ImageView.class);
        target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", AppTextView.class);
        target.tvChoiceCount = Utils.findRequiredViewAsType(source, R.id.tv_choice_count, "field 'tvChoiceCount'", TextView.class);
        target.tvChoiceAll = Utils.findRequiredViewAsType(source, R.id.tv_choice_all, "field 'tvChoiceAll'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.tvQuickSongs = Utils.findRequiredViewAsType(source, R.id.tv_quick_songs, "field 'tvQuickSongs'", AppTextView.class);
        target.llChoice = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'llChoice'", LinearLayout.class);
        target.rlChoice = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rlChoice'", RelativeLayout.class);
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        target.cbChoiceAll = Utils.findRequiredViewAsType(source, R.id.cb_choice_all, "field 'cbChoiceAll'", CheckBox.class);
        // The view with id bar_list must be the wave side bar class or a subclass, because the
        // cast is to that exact type.
        target.mBarList = Utils.findRequiredViewAsType(source, R.id.bar_list, "field 'mBarList'", AZWaveSideBarView.class);
        target.llRefreshing = Utils.findRequiredViewAsType(source, R.id.ll_refreshing, "field 'llRefreshing'", LinearLayout.class);
        target.tvRefreshing = Utils.findRequiredViewAsType(source, R.id.tv_refreshing, "field 'tvRefreshing'", TextView.class);
        target.tvRefreshData = Utils.findRequiredViewAsType(source, R.id.tv_refresh_data, "field 'tvRefreshData'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the nulling below still reaches
        // the fragment.
        TabSongFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the fragment drop its references to a layout that is
        // going away. Any field added to the constructor needs a matching line here.
        target.songsRecyclerView = null;
        target.ivQuickPosition = null;
        target.ivMode = null;
        target.ivBack = null;
        target.ivHome = null;
        target.tvCancel = null;
        target.tvChoiceCount = null;
        target.tvChoiceAll = null;
        target.tvUnit = null;
        target.tvQuickSongs = null;
        target.llChoice = null;
        target.rlChoice = null;
        target.rlOperation = null;
        target.cbChoiceAll = null;
        target.mBarList = null;
        target.llRefreshing = null;
        target.tvRefreshing = null;
        target.tvRefreshData = null;
        target.refreshLayout = null;
    }
}
