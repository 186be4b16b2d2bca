/*
 * Assigns the about screen's five view fields by id and clears them again in unbind. The
 * one-argument constructor searches the activity's decor view, while the two-argument form
 * searches any given root. unbind nulls its target first, so a second call finds null and throws.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the
        // view has another type, so a layout mismatch fails at bind time.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
        target.btUpdate = Utils.findRequiredViewAsType(source, R.id.bt_update, "field 'btUpdate'", Button.class);
        target.tvOfficialNum = Utils.findRequiredViewAsType(source, R.id.tv_official_num, "field 'tvOfficialNum'", TextView.class);
        target.tvMailNum = Utils.findRequiredViewAsType(source, R.id.tv_mail_num, "field 'tvMailNum'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.tvSettingTitle = null;
        target.btUpdate = null;
        target.tvOfficialNum = null;
        target.tvMailNum = null;
    }
}
