/*
 * Binds the screen-setting views of a ScreenSettingActivity to its fields by resource id, and
 * unbind clears them so the activity no longer holds the view tree; unbind may run only once per
 * binding.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class ScreenSettingActivity_ViewBinding implements Unbinder {
  private ScreenSettingActivity target;

  /**
   * Searches the window's decor view, so the content view must be set before this runs.
   */
  public ScreenSettingActivity_ViewBinding(ScreenSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, naming the quoted field, if the id is missing under source or the
   * view has another class.
   */
  public ScreenSettingActivity_ViewBinding(ScreenSettingActivity target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.rlDefault = Utils.findRequiredViewAsType(source, R.id.rl_default, "field 'rlDefault'", RelativeLayout.class);
    target.rlTypical = Utils.findRequiredViewAsType(source, R.id.rl_typical, "field 'rlTypical'", RelativeLayout.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.ivTypical = Utils.findRequiredViewAsType(source, R.id.iv_typical, "field 'ivTypical'", ImageView.class);
    target.rlTypical2 = Utils.findRequiredViewAsType(source, R.id.rl_typical2, "field 'rlTypical2'", RelativeLayout.class);
    target.ivTypical2 = Utils.findRequiredViewAsType(source, R.id.iv_typical2, "field 'ivTypical2'", ImageView.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RelativeLayout.class);
    target.ivList = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'ivList'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScreenSettingActivity target = this.target;
    // Guards against a second unbind, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must null the same fields the constructor assigned.
    target.ivClose = null;
    target.tvSettingTitle = null;
    target.rlDefault = null;
    target.rlTypical = null;
    target.ivDefault = null;
    target.ivTypical = null;
    target.rlTypical2 = null;
    target.ivTypical2 = null;
    target.rlList = null;
    target.ivList = null;
  }
}
