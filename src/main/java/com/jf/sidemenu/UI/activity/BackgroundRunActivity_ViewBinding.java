/*
 * Assigns the background-run screen's four view fields by id from a root view and nulls them in
 * unbind. Passing only the activity uses its window's decor view as the root. The target reference
 * is cleared before the fields, so a second unbind throws instead of silently doing nothing.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AppTextView;

public class BackgroundRunActivity_ViewBinding implements Unbinder {
    private BackgroundRunActivity target;

    public BackgroundRunActivity_ViewBinding(BackgroundRunActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BackgroundRunActivity_ViewBinding(BackgroundRunActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view is not the
        // requested type, so a layout change shows up at bind time.
        target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", AppTextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvBatterySetting = Utils.findRequiredViewAsType(source, R.id.tv_battery_quickly_setting, "field 'tvBatterySetting'", AppTextView.class);
        target.tvRunSetting = Utils.findRequiredViewAsType(source, R.id.tv_run_quickly_setting, "field 'tvRunSetting'", AppTextView.class);
    }

    @Override
    public void unbind() {
        BackgroundRunActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSettingTitle = null;
        target.ivClose = null;
        target.tvBatterySetting = null;
        target.tvRunSetting = null;
    }
}
