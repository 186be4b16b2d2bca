package com.jf.sidemenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jf.sidemenu.R;

/**
 * Small loading dialog (spinner and a message), e.g. "connecting" while a device is joined. Only
 * one is kept: showDialog replaces the one showing, closeDialog closes it.
 */
public class WeiboDialogUtils {

    private static Dialog loadingDialog;

    public static void showDialog(Context context, String message) {
        closeDialog();
        loadingDialog = createLoadingDialog(context, message);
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

    /**
     * Spinner with the message below; back and outside touches do not close it.
     */
    static Dialog createLoadingDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tvMessage = view.findViewById(R.id.tv_loading_text);
        tvMessage.setText(message);
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
