/*
 * Binds the artist tab's layout views to fields of a TabArtistFragment and later clears them. The
 * constructor looks up each view by resource id in the inflated source hierarchy, casts it to the
 * field's type, and stores it on the fragment. unbind reverses this by nulling the same fields,
 * and may succeed only once per binding. The constructor has to run before the fragment touches
 * any of these fields, and unbind after the fragment stops using them.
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

public class TabArtistFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private TabArtistFragment target;

    /**
     * The source view must already contain every id below; findRequiredViewAsType throws
     * IllegalStateException naming the quoted field when an id is absent, so binding stops there
     * and fields assigned on earlier lines stay set.
     */
    public TabArtistFragment_ViewBinding(TabArtistFragment target, View source) {
        this.target = target;

        // The quoted text only feeds the error message, while the Class argument is the type the
        // found view is cast to, so a view of another type at that id also fails here.
        target.ivQuickPosition = Utils.findRequiredViewAsType(source, R.id.iv_quick_position, "field 'ivQuickPosition'", ImageView.class);
        target.artistRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_artist, "field 'artistRecyclerView'", RecyclerView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", AppTextView.class);
        target.llChoice = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'llChoice'", LinearLayout.class);
        target.tvChoiceCount = Utils.findRequiredViewAsType(source, R.id.tv_choice_count, "field 'tvChoiceCount'", TextView.class);
        target.tvChoiceAll = Utils.findRequiredViewAsType(source, R.id.tv_choice_all, "field 'tvChoiceAll'", TextView.class);
        target.cbChoiceAll = Utils.findRequiredViewAsType(source, R.id.cb_choice_all, "field 'cbChoiceAll'", CheckBox.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.tvQuickSongs = Utils.findRequiredViewAsType(source, R.id.tv_quick_songs, "field 'tvQuickSongs'", AppTextView.class);
        target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
        target.rlChoice = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rlChoice'", RelativeLayout.class);
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        // The side index bar is the app's own AZWaveSideBarView, so bar_list in the layout must be
        // that class or a subclass.
        target.mBarList = Utils.findRequiredViewAsType(source, R.id.bar_list, "field 'mBarList'", AZWaveSideBarView.class);
        target.llRefreshing = Utils.findRequiredViewAsType(source, R.id.ll_refreshing, "field 'llRefreshing'", LinearLayout.class);
        target.tvRefreshing = Utils.findRequiredViewAsType(source, R.id.tv_refreshing, "field 'tvRefreshing'", TextView.class);
        target.tvRefreshData = Utils.findRequiredViewAsType(source, R.id.tv_refresh_data, "field 'tvRefreshData'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local lets the guard mark this binding as spent before the fields
        // below are cleared.
        TabArtistFragment target = this.target;
        // A second call lands here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each view reference lets the fragment outlive its view hierarchy without
        // keeping those views reachable; this list matches the constructor's assignments one for
        // one.
        target.ivQuickPosition = null;
        target.artistRecyclerView = null;
        target.tvCancel = null;
        target.llChoice = null;
        target.tvChoiceCount = null;
        target.tvChoiceAll = null;
        target.cbChoiceAll = null;
        target.tvUnit = null;
        target.tvQuickSongs = null;
        target.ivMode = null;
        target.ivBack = null;
        target.ivHome = null;
        target.rlChoice = null;
        target.rlOperation = null;
        target.mBarList = null;
        target.llRefreshing = null;
        target.tvRefreshing = null;
        target.tvRefreshData = null;
        target.refreshLayout = null;
    }
}
