package com.jf.sidemenu.widget;

import android.app.Dialog;

/**
 * The home screen's small loading dialog, kept apart from the one of WeiboDialogUtils so that
 * closing one does not close the other. The home screen only closes it (when the device is lost
 * and when its view goes); no present code opens one.
 */
public class DialogThridUtils {

    private static Dialog loadingDialog;

    /**
     * Closes the dialog if one is showing; does nothing otherwise.
     */
    public static void closeDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
