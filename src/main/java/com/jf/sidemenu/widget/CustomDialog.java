package com.jf.sidemenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jf.sidemenu.R;

/**
 * Dialog that shows a view the caller inflated and wired itself (buttons included). Not the
 * title/message dialog com.jf.sidemenu.UI.view.CustomDialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View view) {
        super(context, R.style.DialogTheme);
        setContentView(view);
    }
}
