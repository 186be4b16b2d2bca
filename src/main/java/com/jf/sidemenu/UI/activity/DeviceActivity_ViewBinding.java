package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AppTextView;

/**
 * Looks up DeviceActivity's four bound views by id, assigns them to its fields, and clears those
 * fields again in unbind.
 */
public class DeviceActivity_ViewBinding implements Unbinder {
  private DeviceActivity target;

  public DeviceActivity_ViewBinding(DeviceActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceActivity_ViewBinding(DeviceActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the field label is used in the
    // message.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", XRecyclerView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tv_no_search_device, "field 'tvNoDevice'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DeviceActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rvDevice = null;
    target.tvSettingTitle = null;
    target.tvNoDevice = null;
  }
}
