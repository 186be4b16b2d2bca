/*
 * Binds six views of a ScanDialogActivity to its fields and clears them again. The one-argument
 * constructor searches the window's decor view. The two-argument constructor finds each id under
 * the given root and casts it to the field's type. unbind nulls the fields and throws if called a
 * second time.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AppTextView;

public class ScanDialogActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private ScanDialogActivity target;

    public ScanDialogActivity_ViewBinding(ScanDialogActivity target) {
        // The content view must already be set, since the decor view is searched for every
        // required id.
        this(target, target.getWindow().getDecorView());
    }

    public ScanDialogActivity_ViewBinding(ScanDialogActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not of the requested class. The quoted field
        // name appears in that error.
        target.scanTitle = Utils.findRequiredViewAsType(source, R.id.scan_title, "field 'scanTitle'", AppTextView.class);
        target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", AppTextView.class);
        target.tvScanCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_count, "field 'tvScanCount'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ScanDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated call hits the check above.
        this.target = null;

        target.scanTitle = null;
        target.tvStop = null;
        target.tvScanCount = null;
        target.progressBar = null;
        target.progress = null;
        target.rlProgress = null;
    }
}
