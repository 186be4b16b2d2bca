/*
 * Lets the user pick a text size on a six-tick slider and previews it on three sample texts;
 * confirming saves the slider index and restarts the app. initData builds a confirm dialog, reads
 * the stored "currentIndex", derives unscaled base sizes from the views, and sets up the slider,
 * whose listener rescales the previews. Leaving through the close icon or the back key finishes at
 * once if the index is unchanged; otherwise it shows the dialog. OK calls refresh to store the
 * index and restart, while Cancel only dismisses the dialog and keeps the user here.
 */
package com.jf.sidemenu.UI.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.CustomDialog;
import com.jf.sidemenu.widget.fontsliderbar.FontSliderBar;
import com.jf.utile.DisplayUtils;
import com.jf.utile.RestartAPPTool;
import com.jf.utile.ViewUtil;

public class TextSizeSettingActivity extends BaseActivity {
    @BindView(R.id.tv_setting_title)
    AppTextView tvSettingTitle;

    /*调节字体大小*/
    @BindView(R.id.fontSliderBar)
    FontSliderBar fontSliderBar;
    /*显示的内容*/
    @BindView(R.id.tv_chatcontent1)
    AppTextView tvContent1;
    @BindView(R.id.tv_chatcontent)
    AppTextView tvContent2;
    @BindView(R.id.tv_chatcontent3)
    AppTextView tvContent3;
    // 初始时的字体大小
    private float textsize1;
    private float textsize2;
    private float textsize3;
    /*字体放大倍数*/
    private float textSizef;

    private boolean isClickable = true;
    /**
     * Stored index at entry; compared with the slider position to decide whether leaving needs
     * confirmation.
     */
    private int currentIndex;
    private TextView tvCancel, tvOk;
    private CustomDialog customDialog;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.activity_textsize_setting);
        // Binding must come before initData, which reads text sizes from the bound views.
        ButterKnife.bind(this);
        tvSettingTitle.setText(R.string.settings_text_size);
        initData();
    }


    private void initData() {
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        customDialog = new CustomDialog(this, view);
        // Cancelable, so back or an outside touch dismisses the dialog without saving, the same as
        // Cancel.
        customDialog.setCancelable(true);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(R.string.text_size_setting_tip);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slider keeps its moved position, so the next attempt to leave shows the
                // dialog again.
                customDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        // Default index is 1. The stored index scales text by 1 + 0.04 × index, as the app's font
        // scale does, e.g. index 3 gives 1.12.
        currentIndex = application.getPreferencesHelper().getValueInt("currentIndex", 1);
        textSizef = currentIndex * 0.04f + 1.0f;
        // Divides out the stored factor so previews scale from the base size, e.g. 22.4 px at
        // factor 1.12 gives 20 px.
        textsize1 = tvContent1.getTextSize() / textSizef;
        textsize2 = tvContent2.getTextSize() / textSizef;
        textsize3 = tvContent3.getTextSize() / textSizef;
        fontSliderBar
                .setTickCount(6)
                .setTickHeight(DisplayUtils.convertDip2Px(this, 15))
                .setBarColor(Color.GRAY)
                .setTextColor(Color.BLACK)
                .setTextPadding(DisplayUtils.convertDip2Px(this, 10))
                .setTextSize(DisplayUtils.convertDip2Px(this, 14))
                .setThumbRadius(DisplayUtils.convertDip2Px(this, 10))
                .setThumbColorNormal(Color.GRAY)
                .setThumbColorPressed(Color.GRAY)
                .setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {
                    @Override
                    public void onIndexChanged(FontSliderBar slideBar, int index) {
                        // Indexes above 5 leave the previews untouched.
                        if (index > 5) {
                            return;
                        } else {
                            // Preview factor is 1 + 0.04 × index: index 0 gives 1.0, index 1
                            // gives 1.04, index 5 gives 1.2.
                            setTextSize(index * 0.04f + 1.0f);
                        }
                    }
                })
                .setThumbIndex(currentIndex)
                .withAnimation(false)
                .applay();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as the back key: any slider move away from the stored index needs
                // confirmation before closing.
                if (fontSliderBar.getCurrentIndex() != currentIndex) {
                    if (customDialog != null) {
                        customDialog.show();
                    }
                } else {
                    finish();
                }
            }
        });
    }



    // 调整textview的字体大小
    private void setTextSize(float size) {
        // textsize1 * size is in pixels, but TextView.setTextSize(float) takes sp, so it is
        // converted first; e.g. a 20 px base at factor 1.2 becomes 24 px, then sp.
        tvContent1.setTextSize(DisplayUtils.px2sp(TextSizeSettingActivity.this, textsize1 * size));
        tvContent2.setTextSize(DisplayUtils.px2sp(TextSizeSettingActivity.this, textsize2 * size));
        tvContent3.setTextSize(DisplayUtils.px2sp(TextSizeSettingActivity.this, textsize3 * size));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed here; the activity finishes only when the index is
                // unchanged.
                if (currentIndex != fontSliderBar.getCurrentIndex()) {
                    if (customDialog != null) {
                        customDialog.show();
                    }
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refresh() {
        // Stores the slider's position, not currentIndex, then restarts so every screen is rebuilt
        // with the new scale.
        application.getPreferencesHelper().setValue("currentIndex", fontSliderBar.getCurrentIndex());
        appExit(application);
    }

    public void appExit(Context context) {
        // Delegates to RestartAPPTool with the given context; refresh passes the application
        // object.
        RestartAPPTool.restartAPP(context);
    }

    @Override
    public void onEventMainThread(MessageToAll event) {
        super.onEventMainThread(event);
        String message = event.getMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        switch (message) {
            // After a language change, visible texts are relabelled; the title is set again
            // because it was set in code rather than from the layout.
            case "update_owner_languger":
                ViewUtil.updateViewLanguage(TextSizeSettingActivity.this.findViewById(android.R.id.content));
                tvSettingTitle.setText(R.string.settings_text_size);
                break;
        }
    }
}
