/*
 * Looks up CleanDataActivity's four bound views by id, assigns them to its fields, and clears
 * those fields again in unbind.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class CleanDataActivity_ViewBinding implements Unbinder {
  private CleanDataActivity target;

  public CleanDataActivity_ViewBinding(CleanDataActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public CleanDataActivity_ViewBinding(CleanDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the field
    // label appears in that error.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.databaseListview = Utils.findRequiredViewAsType(source, R.id.database_list, "field 'databaseListview'", ListView.class);
  }

  @Override
  public void unbind() {
    CleanDataActivity target = this.target;
    // Unbinding works once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivRefresh = null;
    target.tvSettingTitle = null;
    target.databaseListview = null;
  }
}
