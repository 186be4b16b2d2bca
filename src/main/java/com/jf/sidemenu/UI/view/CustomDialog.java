/*
 * A dialog with a title, a message and up to three buttons: cancel, confirm and never notify.
 * Setters store values, and init applies them when onCreate runs, so setters other than setMessage
 * must be called before the dialog is first created. Any button click goes to the OnClickListener,
 * which is then dismissed; with no listener set, clicks do nothing. init also picks the window
 * type from the API level and the overlay permission.
 */
package com.jf.sidemenu.UI.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AppTextView;

import java.lang.reflect.Method;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private AppTextView tvTitle, tvMessage, btnCancel, btnConfirm, btnNeverNotify;
    private OnClickListener onClickListener;
    private String title, message, cancelText, confirmText;
    /**
     * Defaults: confirm button shown, never-notify button hidden, message limited to 10 lines.
     */
    private int confirmVisibility = View.VISIBLE;
    private int neverNotifyVisibility = View.GONE;
    private int messageMaxLine = 10;
    private Context context;

    public CustomDialog(Context context){
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Also updates the view directly if init has already run; before that, the stored value is
     * applied by init.
     */
    public void setMessage(String message){
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setMessageMaxLine(int messageMaxLine){
        this.messageMaxLine = messageMaxLine;
    }

    public void setBtnConfirmVisibility(int confirmVisibility){
        this.confirmVisibility = confirmVisibility;
    }

    public void setBtnNeverNotifyVisibility(int neverNotifyVisibility) { this.neverNotifyVisibility = neverNotifyVisibility; }

    public void setCancelText(String text){
        this.cancelText = text;
    }

    public void setConfirmText(String text){
        this.confirmText = text;
    }

    private void init(){
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        setContentView(mView);
        tvTitle = mView.findViewById(R.id.tv_title);
        tvMessage = mView.findViewById(R.id.tv_message);
        btnCancel = mView.findViewById(R.id.btn_cancel);
        btnConfirm = mView.findViewById(R.id.btn_confirm);
        btnNeverNotify = mView.findViewById(R.id.btn_never_notify);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnNeverNotify.setOnClickListener(this);
        tvTitle.setText(title);
        btnCancel.setText(cancelText);
        btnConfirm.setText(confirmText);
        // The cancel button takes focus first, so key navigation starts on it.
        btnCancel.setFocusable(true);
        btnCancel.requestFocus();
        btnConfirm.setVisibility(confirmVisibility);
        btnNeverNotify.setVisibility(neverNotifyVisibility);
        tvMessage.setText(message);
        tvMessage.setMaxLines(messageMaxLine);
        // A one-line message is cut in the middle, keeping both its start and its end visible.
        if (messageMaxLine == 1) {
            tvMessage.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        // Touches outside the dialog do not close it; only the buttons do.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On API 26 and above, the overlay window type is chosen only when the overlay check
        // returns true; below 26, the system alert type is used.
        if (Build.VERSION.SDK_INT >= 26) {//8.0新特性
            if (commonROMPermissionCheck(context))  {
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    /**
     * Returns true below API 23. Otherwise it returns the result of Settings.canDrawOverlays
     * called through reflection; any exception leaves the result true.
     */
    private boolean commonROMPermissionCheck(Context context) {
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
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

    @Override
    public void onClick(View v) {
        // Each of the three buttons calls its own listener method, then the dialog dismisses
        // itself.
        if (onClickListener != null) {
            if (v.getId() == R.id.btn_cancel) {
                onClickListener.onCancel(v);
                dismiss();
            } else if (v.getId() == R.id.btn_confirm) {
                onClickListener.onConfirm(v);
                dismiss();
            } else  if (v.getId() == R.id.btn_never_notify) {
                onClickListener.onNeverNotify(v);
                dismiss();
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onCancel(View view);
        void onConfirm(View view);
        void onNeverNotify(View view);
    }
}
