/*
 * Binds six views of TextSizeSettingActivity by resource id, each required and checked against its
 * declared type, and unbind clears the bound fields again. A binding object serves one target and
 * can be unbound only once.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.fontsliderbar.FontSliderBar;

public class TextSizeSettingActivity_ViewBinding implements Unbinder {
  private TextSizeSettingActivity target;

  public TextSizeSettingActivity_ViewBinding(TextSizeSettingActivity target) {
    // Uses the window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public TextSizeSettingActivity_ViewBinding(TextSizeSettingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", AppTextView.class);
    target.fontSliderBar = Utils.findRequiredViewAsType(source, R.id.fontSliderBar, "field 'fontSliderBar'", FontSliderBar.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_chatcontent1, "field 'tvContent1'", AppTextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_chatcontent, "field 'tvContent2'", AppTextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_chatcontent3, "field 'tvContent3'", AppTextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextSizeSettingActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target before its fields, so a failed unbind cannot be retried against the same
    // activity.
    this.target = null;

    target.tvSettingTitle = null;
    target.fontSliderBar = null;
    target.tvContent1 = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.ivClose = null;
  }
}
