package com.jf.sidemenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jf.sidemenu.R;

/**
 * Asks before a library scan is started on the device. OK only calls the listener (the caller
 * closes the dialog and starts the scan); Cancel closes it.
 */
public class ScanTipDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener onDialogClickListener;

    public ScanTipDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scan_tip, null);
        setContentView(view);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_ok) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onSureClickListener();
            }
        } else {
            dismiss();
        }
    }

    public interface OnDialogClickListener {
        /**
         * OK was pressed: start the scan.
         */
        void onSureClickListener();
    }
}
