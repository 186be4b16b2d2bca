package com.jf.sidemenu.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Small loading dialog (spinner and a message) for the home screen, kept apart from the one of
 * WeiboDialogUtils so that closing one does not close the other.
 */
public class DialogThridUtils {

    private static Dialog loadingDialog;

    public static void showDialog(Context context, String message) {
        closeDialog();
        loadingDialog = WeiboDialogUtils.createLoadingDialog(context, message);
        loadingDialog.show();
    }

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
