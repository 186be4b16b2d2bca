/*
 * Connects SettingsActivity's view fields to the inflated layout. The constructor looks up each id
 * under the source view and assigns the result, and unbind sets the same fields back to null.
 * findRequiredViewAsType throws an exception naming the field when an id is missing or the view
 * has an unexpected class, so the layout ids and the field types must change together. Each
 * binding can be unbound once.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AppTextView;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also serves as the already-unbound flag.
   */
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs or
    // the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // The quoted field text appears only in the exception message when a lookup fails.
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", AppTextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlDsdMode = Utils.findRequiredViewAsType(source, R.id.rl_dsd_mode, "field 'rlDsdMode'", RelativeLayout.class);
    target.rlFrequency = Utils.findRequiredViewAsType(source, R.id.rl_frequency, "field 'rlFrequency'", RelativeLayout.class);
    target.rlGaplessPlayback = Utils.findRequiredViewAsType(source, R.id.rl_gapless_playback, "field 'rlGaplessPlayback'", RelativeLayout.class);
    target.rlMemory = Utils.findRequiredViewAsType(source, R.id.rl_memory, "field 'rlMemory'", RelativeLayout.class);
    target.rlFolderHop = Utils.findRequiredViewAsType(source, R.id.rl_folder_hop, "field 'rlFolderHop'", RelativeLayout.class);
    target.rlScreenSetting = Utils.findRequiredViewAsType(source, R.id.rl_screen_setting, "field 'rlScreenSetting'", RelativeLayout.class);
    target.rlLanguageSetting = Utils.findRequiredViewAsType(source, R.id.rl_language_settings, "field 'rlLanguageSetting'", RelativeLayout.class);
    target.rlTextsizeSettings = Utils.findRequiredViewAsType(source, R.id.rl_text_size_settings, "field 'rlTextsizeSettings'", RelativeLayout.class);
    target.rlCleanLocalData = Utils.findRequiredViewAsType(source, R.id.rl_clean_local_data, "field 'rlCleanLocalData'", RelativeLayout.class);
    // These three Switches are the ones the activity's handler and toggle rows set.
    target.stGaplessPlayback = Utils.findRequiredViewAsType(source, R.id.st_gapless_playback, "field 'stGaplessPlayback'", Switch.class);
    target.stMemory = Utils.findRequiredViewAsType(source, R.id.st_memory, "field 'stMemory'", Switch.class);
    target.stFolderHop = Utils.findRequiredViewAsType(source, R.id.st_folder_hop, "field 'stFolderHop'", Switch.class);
    target.rlOffScreen = Utils.findRequiredViewAsType(source, R.id.rl_off_screen, "field 'rlOffScreen'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity's fields are null, so any activity code that still touches
    // them will fail.
    target.tvSettingTitle = null;
    target.ivClose = null;
    target.rlDsdMode = null;
    target.rlFrequency = null;
    target.rlGaplessPlayback = null;
    target.rlMemory = null;
    target.rlFolderHop = null;
    target.rlScreenSetting = null;
    target.rlLanguageSetting = null;
    target.rlTextsizeSettings = null;
    target.rlCleanLocalData = null;
    target.stGaplessPlayback = null;
    target.stMemory = null;
    target.stFolderHop = null;
    target.rlOffScreen = null;
  }
}
