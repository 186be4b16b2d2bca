package com.jf.sidemenu.context;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jf.sidemenu.models.MessageToAll;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: holds the application, binds the @BindView fields of the subclass when
 * it sets its layout, receives MessageToAll events on the main thread while the screen exists, and
 * draws text at the size chosen in the text size setting (SlidingApplication.getFontScale).
 */
public class BaseActivity extends AppCompatActivity {

    public SlidingApplication application = SlidingApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The subclasses declare @BindView fields and only set their layout, so the views are bound
     * here, right after the layout is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Text sizes in sp follow the configuration's font scale, which is set here to the stored
     * text size setting. The setting changes only through an app restart.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        SlidingApplication app = SlidingApplication.getInstance();
        if (app != null && app.getPreferencesHelper() != null) {
            float fontScale = app.getFontScale();
            if (res.getConfiguration().fontScale != fontScale) {
                Configuration config = new Configuration(res.getConfiguration());
                config.fontScale = fontScale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Subclasses override this to react to the app's events and call it through super first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageToAll event) {
    }
}
