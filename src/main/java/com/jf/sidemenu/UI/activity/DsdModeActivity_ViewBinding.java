/*
 * Binds DsdModeActivity's eight view fields to their layout views by id, and clears them again.
 * The single-argument constructor uses the window's decor view as the root, so it must run after
 * setContentView. Each lookup goes through Utils.findRequiredViewAsType, which fails when a view
 * is missing or has the wrong type. unbind nulls every field, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class DsdModeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * cleared.
   */
  private DsdModeActivity target;

  @UiThread
  public DsdModeActivity_ViewBinding(DsdModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DsdModeActivity_ViewBinding(DsdModeActivity target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.cbPcm = Utils.findRequiredViewAsType(source, R.id.cb_pcm, "field 'cbPcm'", CheckBox.class);
    target.cbDop = Utils.findRequiredViewAsType(source, R.id.cb_dop, "field 'cbDop'", CheckBox.class);
    target.cbNative = Utils.findRequiredViewAsType(source, R.id.cb_native, "field 'cbNative'", CheckBox.class);
    target.rlPcm = Utils.findRequiredViewAsType(source, R.id.rl_pcm, "field 'rlPcm'", RelativeLayout.class);
    target.rlDop = Utils.findRequiredViewAsType(source, R.id.rl_dop, "field 'rlDop'", RelativeLayout.class);
    target.rlNative = Utils.findRequiredViewAsType(source, R.id.rl_native, "field 'rlNative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DsdModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.ivClose = null;
    target.tvSettingTitle = null;
    target.cbPcm = null;
    target.cbDop = null;
    target.cbNative = null;
    target.rlPcm = null;
    target.rlDop = null;
    target.rlNative = null;
  }
}
