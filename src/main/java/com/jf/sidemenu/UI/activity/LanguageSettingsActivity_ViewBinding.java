/*
 * Fills the activity's three view fields from the given view tree and clears them again on unbind.
 * The single-argument constructor searches the window's decor view. Each lookup is required, so a
 * missing id or wrong view type fails during construction. unbind may run only once: it clears
 * target before nulling the fields, and a second call throws IllegalStateException.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class LanguageSettingsActivity_ViewBinding implements Unbinder {
  private LanguageSettingsActivity target;

  public LanguageSettingsActivity_ViewBinding(LanguageSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageSettingsActivity_ViewBinding(LanguageSettingsActivity target, View source) {
    this.target = target;

    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.lvLanguage = Utils.findRequiredViewAsType(source, R.id.lv_language, "field 'lvLanguage'", ListView.class);
  }

  @Override
  public void unbind() {
    LanguageSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingTitle = null;
    target.ivClose = null;
    target.lvLanguage = null;
  }
}
