/*
 * A dialog showing download progress. onCreate inflates the layout, binds the progress bar and
 * text views, and stops outside touches from closing it. It also picks the window type from the
 * API level and the overlay permission, in the same way as CustomDialog. setProgressBar then moves
 * the bar and shows the value out of 100.
 */
package com.jf.sidemenu.UI.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jf.sidemenu.R;

import java.lang.reflect.Method;

public class DownloadDialog extends Dialog {

    private TextView currProgress,totalProgress;
    private ProgressBar progressBar;
    private Context context;

    public DownloadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The views exist only after onCreate, so call this once the dialog has been shown. Progress
     * is read on a 0 to 100 scale; example: 42 sets the bar to 42 and the text to "42/100".
     */
    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        totalProgress.setText(progress + "/" + 100);
    }

    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
        this.setContentView(v);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        currProgress = (TextView) v.findViewById(R.id.tv_progress);
        totalProgress = (TextView) v.findViewById(R.id.tv_progress_total);
        this.setCanceledOnTouchOutside(false);

        Window window = getWindow();
        ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();

        // API 26 and above gets the overlay type only when the overlay check passes; lower levels
        // use the system alert type.
        if (Build.VERSION.SDK_INT >= 26) {
            if (commonROMPermissionCheck(context)) {
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    /**
     * Returns true below API 23. Otherwise it returns canDrawOverlays called through reflection,
     * and an exception keeps the result true.
     */
    private boolean commonROMPermissionCheck(Context context) {
        Boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                Settings.canDrawOverlays(context);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {

            }
        }
        return result;
    }
}
