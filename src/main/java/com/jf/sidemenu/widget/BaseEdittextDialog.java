package com.jf.sidemenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jf.sidemenu.R;

/**
 * Input dialog with a title, one text field, Cancel and OK. The field starts with the given text
 * (an old name to edit, or empty for a new one). OK hands the trimmed text to the listener, which
 * does its own checks, and then closes the dialog; Cancel only closes it.
 */
public class BaseEdittextDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener onDialogClickListener;
    private EditText etInput;

    public BaseEdittextDialog(Context context, String title, String text) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_edittext, null);
        setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        etInput = view.findViewById(R.id.et_dialog_input);
        if (!TextUtils.isEmpty(text)) {
            etInput.setText(text);
            etInput.setSelection(text.length());
        }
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
            onDialogClickListener.onSureClickListener(etInput.getText().toString().trim());
        }
        dismiss();
    }

    public interface OnDialogClickListener {
        /**
         * OK was pressed with the text of the field.
         */
        void onSureClickListener(String input);
    }
}
