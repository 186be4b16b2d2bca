/*
 * Connects the views in a TabAlbumFragment's layout to that fragment's fields, and later clears
 * them. The constructor finds each view by its resource id inside the given root view and stores
 * it, cast to the field's type. The unbind method then sets the same nineteen fields to null. The
 * binding holds the fragment only from construction until the first unbind, so unbind works just
 * once.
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

public class TabAlbumFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields. It is set to null by unbind, which is how a
   * second call is detected.
   */
  private TabAlbumFragment target;

  /**
   * The source must be the inflated root that contains every listed id.
   * Utils.findRequiredViewAsType throws if an id is missing or its view is not of the given class,
   * and the quoted field name appears in that error.
   */
  public TabAlbumFragment_ViewBinding(TabAlbumFragment target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", AppTextView.class);
    target.ivQuickPosition = Utils.findRequiredViewAsType(source, R.id.iv_quick_position, "field 'ivQuickPosition'", ImageView.class);
    target.albumRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'albumRecyclerView'", RecyclerView.class);
    target.llChoice = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'llChoice'", LinearLayout.class);
    target.tvChoiceCount = Utils.findRequiredViewAsType(source, R.id.tv_choice_count, "field 'tvChoiceCount'", TextView.class);
    target.tvChoiceAll = Utils.findRequiredViewAsType(source, R.id.tv_choice_all, "field 'tvChoiceAll'", TextView.class);
    target.cbChoiceAll = Utils.findRequiredViewAsType(source, R.id.cb_choice_all, "field 'cbChoiceAll'", CheckBox.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.rlChoice = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rlChoice'", RelativeLayout.class);
    target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
    target.tvQuickSongs = Utils.findRequiredViewAsType(source, R.id.tv_quick_songs, "field 'tvQuickSongs'", AppTextView.class);
    // The view under bar_list must be declared in the layout as AZWaveSideBarView (or a subclass),
    // or the type check fails.
    target.mBarList = Utils.findRequiredViewAsType(source, R.id.bar_list, "field 'mBarList'", AZWaveSideBarView.class);
    target.llRefreshing = Utils.findRequiredViewAsType(source, R.id.ll_refreshing, "field 'llRefreshing'", LinearLayout.class);
    target.tvRefreshing = Utils.findRequiredViewAsType(source, R.id.tv_refreshing, "field 'tvRefreshing'", TextView.class);
    target.tvRefreshData = Utils.findRequiredViewAsType(source, R.id.tv_refresh_data, "field 'tvRefreshData'", TextView.class);
    // Here the field name and the id differ, so renaming swipe_refresh_layout in the layout means
    // changing this line.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared first while the fragment is still reachable.
    TabAlbumFragment target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view tree be freed if the fragment outlives its view; any
    // field read after this sees null.
    target.tvCancel = null;
    target.ivQuickPosition = null;
    target.albumRecyclerView = null;
    target.llChoice = null;
    target.tvChoiceCount = null;
    target.tvChoiceAll = null;
    target.cbChoiceAll = null;
    target.tvUnit = null;
    target.ivMode = null;
    target.ivBack = null;
    target.ivHome = null;
    target.rlChoice = null;
    target.rlOperation = null;
    target.tvQuickSongs = null;
    target.mBarList = null;
    target.llRefreshing = null;
    target.tvRefreshing = null;
    target.tvRefreshData = null;
    target.refreshLayout = null;
  }
}
