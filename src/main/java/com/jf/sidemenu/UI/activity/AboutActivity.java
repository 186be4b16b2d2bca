/*
 * Shows an about screen with a title, an update button, a close icon and a mail text whose links
 * respond to taps. The close icon finishes the screen with a slide-out animation, and the update
 * button starts an update check. A language-change event from the event bus rebuilds the title so
 * it follows the current locale.
 */
package com.jf.sidemenu.UI.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jf.sidemenu.R;
import com.jf.sidemenu.context.BaseActivity;
import com.jf.sidemenu.models.MessageToAll;
import com.jf.utile.Update;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.bt_update)
    Button btUpdate;
    @BindView(R.id.tv_official_num)
    TextView tvOfficialNum;
    @BindView(R.id.tv_mail_num)
    TextView tvMailNum;
    private String version;
    private static final String UPDATE_URL = "https://ota.example/ota/mx1/mobile_player/update.xml";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation: this screen slides in from the right while the previous one stays
        // still; finish plays the matching exit pair.
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        setContentView(R.layout.about_layout);
        // initView uses the view fields, so it must run after setContentView has put the layout in
        // place.
        initView();
        // LinkMovementMethod makes link spans in the mail text respond to taps; without it the
        // links are drawn but ignore clicks.
        tvMailNum.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void initView() {
        ivClose.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
        tvSettingTitle.setText(getResources().getString(R.string.settings_title_about) + "MX Remote");
    }

    /**
     * Reads versionName for this app's own package and stores it in version; any exception is
     * caught and a localized error string is returned instead.
     */
    public String getVersion() {
        try {
            version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return getResources().getString(R.string.version_error);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so this exit animation replaces the default one for the
        // closing transition.
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_update:
                // A manual check from the button passes false for both the show-tip and auto
                // flags.
                checkUpdate(false, false);
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageToAll messageToAll) {
        super.onEventMainThread(messageToAll);
        String message = messageToAll.getMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Null or empty messages have already returned; only the language-change key rebuilds the
        // title from the now-current resources.
        switch (message) {
            case "update_owner_languger":
                tvSettingTitle.setText(getResources().getString(R.string.settings_title_about) + "MX Remote");
                break;
        }
    }

    public void checkUpdate(boolean isShowTip, boolean isAuto) {
        // The update.url system property overrides UPDATE_URL when set, and files go to an update
        // folder under external storage. A new Update object is built on each call, so flag
        // settings do not carry over between checks.
        Update mUpdate = new Update(this,System.getProperty("update.url", UPDATE_URL), Environment.getExternalStorageDirectory().getPath() + "/update");
        mUpdate.setShowTip(isShowTip);
        mUpdate.setAuto(isAuto);
        mUpdate.checkUpdate();
    }
}
