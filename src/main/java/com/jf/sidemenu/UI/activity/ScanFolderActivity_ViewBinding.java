/*
 * Binds the scan-folder screen's views to the fields of a ScanFolderActivity by resource id, and
 * unbind clears those fields again so the activity no longer holds the view tree; unbind may run
 * only once per binding.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class ScanFolderActivity_ViewBinding implements Unbinder {
  private ScanFolderActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every lookup below fails.
   */
  public ScanFolderActivity_ViewBinding(ScanFolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanFolderActivity_ViewBinding(ScanFolderActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception whose message includes the quoted field description when the
    // id is missing under source or the view is not of the requested class, so the layout must
    // contain every one of these ids.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.scanFolderListview = Utils.findRequiredViewAsType(source, R.id.scan_folder_list, "field 'scanFolderListview'", ListView.class);
    target.cleanFolderListview = Utils.findRequiredViewAsType(source, R.id.scan_clean_list, "field 'cleanFolderListview'", ListView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.tvScanFolder = Utils.findRequiredViewAsType(source, R.id.tv_scan_folder, "field 'tvScanFolder'", TextView.class);
    target.tvCleanFolder = Utils.findRequiredViewAsType(source, R.id.tv_clean_folder, "field 'tvCleanFolder'", TextView.class);
    target.rlScanFolder = Utils.findRequiredViewAsType(source, R.id.rl_scan_folder, "field 'rlScanFolder'", RelativeLayout.class);
    target.rlCleanFolder = Utils.findRequiredViewAsType(source, R.id.rl_clean_folder, "field 'rlCleanFolder'", RelativeLayout.class);
    target.tvNoFolder = Utils.findRequiredViewAsType(source, R.id.tv_no_folder, "field 'tvNoFolder'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.ivClean = Utils.findRequiredViewAsType(source, R.id.iv_clean, "field 'ivClean'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScanFolderActivity target = this.target;
    // A second unbind reaches this throw because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; this list must match the
    // fields assigned in the constructor.
    target.ivClose = null;
    target.tvSettingTitle = null;
    target.scanFolderListview = null;
    target.cleanFolderListview = null;
    target.ivRefresh = null;
    target.tvScanFolder = null;
    target.tvCleanFolder = null;
    target.rlScanFolder = null;
    target.rlCleanFolder = null;
    target.tvNoFolder = null;
    target.tvSwitch = null;
    target.ivScan = null;
    target.ivClean = null;
  }
}
