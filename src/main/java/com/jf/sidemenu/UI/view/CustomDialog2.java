/*
 * A two-button dialog whose title, message and button labels are fixed when it is constructed.
 * init, run from onCreate, inflates the layout, fills in the texts, attaches one click handler per
 * button and sets the window width to 60% of the screen. Clicks are passed to
 * ClickListenerInterface; the dialog does not dismiss itself on a click.
 */
package com.jf.sidemenu.UI.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jf.sidemenu.R;

public class CustomDialog2 extends Dialog {

    private Context context;
    private String title, message, confirmButtonText, cacelButtonText;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }

    public CustomDialog2(Context context, String title, String message, String confirmButtonText,String cacelButtonText) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.message = message;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom2, null);
        setContentView(view);
        TextView titleTxt = view.findViewById(R.id.tv_title);
        TextView messageTxt = view.findViewById(R.id.tv_message);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        Button confirmBtn = view.findViewById(R.id.btn_confirm);
        titleTxt.setText(title);
        messageTxt.setText(message);
        confirmBtn.setText(confirmButtonText);
        cancelBtn.setText(cacelButtonText);
        confirmBtn.setOnClickListener(new clickListener());
        cancelBtn.setOnClickListener(new clickListener());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen gives 648; the int cast drops any fraction.
        lp.width = (int) (d.widthPixels * 0.6); //set window 60% screen width
        window.setAttributes(lp);
    }

    /**
     * The listener is called with no null check, so set it before the dialog is shown.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Dispatches by view id: btn_confirm calls doConfirm, btn_cancel calls doCancel, and other ids
     * do nothing.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_confirm:
                clickListenerInterface.doConfirm();
                break;
            case R.id.btn_cancel:
                clickListenerInterface.doCancel();
                break;
            default:
                break;
            }
        }
    }
}
