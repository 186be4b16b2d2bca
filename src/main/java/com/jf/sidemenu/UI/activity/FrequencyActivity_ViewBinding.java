/*
 * Binds FrequencyActivity's five view fields to their layout views by id, and clears them again.
 * The single-argument constructor uses the window's decor view as the root, so it must run after
 * setContentView. Each lookup fails when a view is missing or has the wrong type. unbind nulls
 * every field, and a second call throws IllegalStateException.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class FrequencyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value means the bindings were already cleared.
   */
  private FrequencyActivity target;

  @UiThread
  public FrequencyActivity_ViewBinding(FrequencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrequencyActivity_ViewBinding(FrequencyActivity target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlFrequencyUse = Utils.findRequiredViewAsType(source, R.id.rl_frequency_use, "field 'rlFrequencyUse'", RelativeLayout.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.lvRateList = Utils.findRequiredViewAsType(source, R.id.lv_rate_list, "field 'lvRateList'", ListView.class);
    target.cbFrequencyUse = Utils.findRequiredViewAsType(source, R.id.cb_frequency_use, "field 'cbFrequencyUse'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that a repeated unbind fails at the check above.
    this.target = null;

    target.ivClose = null;
    target.rlFrequencyUse = null;
    target.tvSettingTitle = null;
    target.lvRateList = null;
    target.cbFrequencyUse = null;
  }
}
