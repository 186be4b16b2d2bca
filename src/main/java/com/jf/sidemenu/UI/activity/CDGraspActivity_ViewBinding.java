/*
 * Looks up the CD screen's six view fields by id, assigns them to the activity, and clears them in
 * unbind. The one-argument constructor uses the activity's decor view as the search root. The
 * fields are written directly into the activity, so they must not be private there.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class CDGraspActivity_ViewBinding implements Unbinder {
    private CDGraspActivity target;

    public CDGraspActivity_ViewBinding(CDGraspActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CDGraspActivity_ViewBinding(CDGraspActivity target, View source) {
        this.target = target;

        // Any missing id or wrong view type throws during construction, with the quoted field name
        // in the message.
        target.rlBuiltManage = Utils.findRequiredViewAsType(source, R.id.rl_built_manage, "field 'rlBuiltManage'", RelativeLayout.class);
        target.etBuiltFile = Utils.findRequiredViewAsType(source, R.id.et_built_file, "field 'etBuiltFile'", EditText.class);
        target.tvBuilt = Utils.findRequiredViewAsType(source, R.id.tv_built, "field 'tvBuilt'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
        target.lvFile = Utils.findRequiredViewAsType(source, R.id.lv_file, "field 'lvFile'", ListView.class);
    }

    @Override
    public void unbind() {
        CDGraspActivity target = this.target;
        // The target is nulled right after this check, so a repeated unbind throws here rather
        // than touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBuiltManage = null;
        target.etBuiltFile = null;
        target.tvBuilt = null;
        target.ivClose = null;
        target.tvSettingTitle = null;
        target.lvFile = null;
    }
}
