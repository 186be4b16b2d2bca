/*
 * Wires the views of a TabStyleFragment layout into the fragment's fields, and later clears them.
 * The constructor looks up each view by resource id inside the given root view and casts it to the
 * field's type. unbind nulls those same fields and drops the fragment reference. Create the
 * binding once the layout is inflated, and call unbind once when that view is torn down.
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

public class TabStyleFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, or null after unbind; a null value here is how a second unbind call is
   * detected.
   */
  private TabStyleFragment target;

  /**
   * Each findRequiredViewAsType call throws if its id is absent from source or the view is not of
   * the requested class, and the quoted field name goes into that error. So every id listed here
   * must exist in the inflated layout, or binding fails at the first missing one.
   */
  public TabStyleFragment_ViewBinding(TabStyleFragment target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.ivStylePosition = Utils.findRequiredViewAsType(source, R.id.iv_style_position, "field 'ivStylePosition'", ImageView.class);
    target.ivSongPosition = Utils.findRequiredViewAsType(source, R.id.iv_song_position, "field 'ivSongPosition'", ImageView.class);
    target.rvStyle = Utils.findRequiredViewAsType(source, R.id.rv_style, "field 'rvStyle'", RecyclerView.class);
    target.rvSongStyle = Utils.findRequiredViewAsType(source, R.id.rv_song_style, "field 'rvSongStyle'", RecyclerView.class);
    target.rlStyle = Utils.findRequiredViewAsType(source, R.id.rl_style, "field 'rlStyle'", RelativeLayout.class);
    target.rlSongStyle = Utils.findRequiredViewAsType(source, R.id.rl_song_style, "field 'rlSongStyle'", RelativeLayout.class);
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
    // The side bar view comes from bar_list_style; the field name and the id differ, so search by
    // id when changing the layout.
    target.mBarListStyle = Utils.findRequiredViewAsType(source, R.id.bar_list_style, "field 'mBarListStyle'", AZWaveSideBarView.class);
    target.llRefreshing = Utils.findRequiredViewAsType(source, R.id.ll_refreshing, "field 'llRefreshing'", LinearLayout.class);
    target.tvRefreshing = Utils.findRequiredViewAsType(source, R.id.tv_refreshing, "field 'tvRefreshing'", TextView.class);
    target.tvRefreshData = Utils.findRequiredViewAsType(source, R.id.tv_refresh_data, "field 'tvRefreshData'", TextView.class);
    // The refresh container uses the swipe_refresh_layout id, not an id matching the field name.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy and clears this.target before touching the fields, so any later unbind on
    // this object throws IllegalStateException instead of nulling fields twice.
    TabStyleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's references to the old view tree, so views are
    // not held after that tree is gone; the list must match the constructor's.
    target.tvCancel = null;
    target.ivStylePosition = null;
    target.ivSongPosition = null;
    target.rvStyle = null;
    target.rvSongStyle = null;
    target.rlStyle = null;
    target.rlSongStyle = null;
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
    target.mBarListStyle = null;
    target.llRefreshing = null;
    target.tvRefreshing = null;
    target.tvRefreshData = null;
    target.refreshLayout = null;
  }
}
