package com.jf.sidemenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jf.sidemenu.R;

/**
 * Confirm dialog with a title, a message, Cancel and OK. OK calls the listener and then closes the
 * dialog; Cancel only closes it. An instance can be shown again after it was closed.
 */
public class BaseTextDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener onDialogClickListener;

    public BaseTextDialog(Context context, String title, String message) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_text, null);
        setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvMessage = view.findViewById(R.id.tv_dialog_message);
        tvTitle.setText(title);
        tvMessage.setText(message);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_ok && onDialogClickListener != null) {
            onDialogClickListener.onSureClickListener();
        }
        dismiss();
    }

    public interface OnDialogClickListener {
        /**
         * OK was pressed.
         */
        void onSureClickListener();
    }
}
