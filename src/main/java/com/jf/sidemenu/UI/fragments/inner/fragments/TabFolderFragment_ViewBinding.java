/*
 * Connects the folder tab's layout to a TabFolderFragment by finding each required view by id and
 * storing it, typed, in a fragment field, then nulling those fields on unbind. Its three
 * RecyclerViews, selection bar, refresh layout and navigation icons all come from the same source
 * view. A single instance may be unbound once; calling unbind again throws.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TabFolderFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being filled in; null once unbind has run.
     */
    private TabFolderFragment target;

    /**
     * Any id below that is missing from source, or holds a view of the wrong class, makes the
     * lookup throw and abandons the rest of the binding.
     */
    public TabFolderFragment_ViewBinding(TabFolderFragment target, View source) {
        this.target = target;

        // The field name and the id differ: the folder list comes from rv_storage, so renaming
        // either side must keep this pairing.
        target.folderSortRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_storage, "field 'folderSortRecyclerView'", RecyclerView.class);
        // Each of the three lists needs its own id in the layout, because they are bound to
        // separate RecyclerView fields.
        target.rvDlna = Utils.findRequiredViewAsType(source, R.id.rv_dlna, "field 'rvDlna'", RecyclerView.class);
        target.rvSumba = Utils.findRequiredViewAsType(source, R.id.rv_sumba, "field 'rvSumba'", RecyclerView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", AppTextView.class);
        target.llStorage = Utils.findRequiredViewAsType(source, R.id.ll_storage, "field 'llStorage'", LinearLayout.class);
        target.rlChoice = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rlChoice'", RelativeLayout.class);
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        target.llChoice = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'llChoice'", LinearLayout.class);
        // The refresh container is the SmartRefreshLayout library type, so swipe_refresh_layout
        // must be declared as that view.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvQuickSongs = Utils.findRequiredViewAsType(source, R.id.tv_quick_songs, "field 'tvQuickSongs'", AppTextView.class);
        target.tvChoiceAll = Utils.findRequiredViewAsType(source, R.id.tv_choice_all, "field 'tvChoiceAll'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
        target.cbChoiceAll = Utils.findRequiredViewAsType(source, R.id.cb_choice_all, "field 'cbChoiceAll'", CheckBox.class);
        target.tvChoiceCount = Utils.findRequiredViewAsType(source, R.id.tv_choice_count, "field 'tvChoiceCount'", TextView.class);
        target.llRefreshing = Utils.findRequiredViewAsType(source, R.id.ll_refreshing, "field 'llRefreshing'", LinearLayout.class);
        target.tvRefreshing = Utils.findRequiredViewAsType(source, R.id.tv_refreshing, "field 'tvRefreshing'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be reached after the member is cleared.
        TabFolderFragment target = this.target;
        // Guards against a repeated unbind on the same binding object.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is reset here, so the fragment holds no stale views
        // once its view is torn down.
        target.folderSortRecyclerView = null;
        target.rvDlna = null;
        target.rvSumba = null;
        target.tvCancel = null;
        target.llStorage = null;
        target.rlChoice = null;
        target.rlOperation = null;
        target.llChoice = null;
        target.refreshLayout = null;
        target.tvQuickSongs = null;
        target.tvChoiceAll = null;
        target.tvUnit = null;
        target.ivMode = null;
        target.ivBack = null;
        target.ivHome = null;
        target.cbChoiceAll = null;
        target.tvChoiceCount = null;
        target.llRefreshing = null;
        target.tvRefreshing = null;
    }
}
