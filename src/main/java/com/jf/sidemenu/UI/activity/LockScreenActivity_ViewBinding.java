/*
 * Binds LockScreenActivity's annotated view fields to the views in its layout, in the form
 * ButterKnife generates. ButterKnife.bind locates this class by the activity's class name plus
 * _ViewBinding. The one-argument constructor searches the window's decor view, the other a given
 * root. unbind clears its target reference before nulling each field, so a second call throws.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AlwaysMarqueeTextView;
import com.jf.sidemenu.widget.UnlockView;

public class LockScreenActivity_ViewBinding implements Unbinder {
    private LockScreenActivity target;

    public LockScreenActivity_ViewBinding(LockScreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup must find a view of the declared type under that id, or ButterKnife throws with
     * the quoted field name in its message and the later fields stay unset.
     */
    public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
        this.target = target;

        target.unLockButton = Utils.findRequiredViewAsType(source, R.id.lock_screen_unlock, "field 'unLockButton'", UnlockView.class);
        target.lock_next_imgbt = Utils.findRequiredViewAsType(source, R.id.lock_next_imgbt, "field 'lock_next_imgbt'", ImageView
                .class);
        target.lock_pre_imgbt = Utils.findRequiredViewAsType(source, R.id.lock_pre_imgbt, "field 'lock_pre_imgbt'", ImageView.class);
        target.lock_play_pause_imgbt = Utils.findRequiredViewAsType(source, R.id.lock_play_pause_imgbt, "field 'lock_play_pause_imgbt'",
                ImageView.class);
        target.lock_postion_seekbar = Utils.findRequiredViewAsType(source, R.id.lock_postion_seekbar, "field 'lock_postion_seekbar'",
                SeekBar.class);
        target.relTimeTextView = Utils.findRequiredViewAsType(source, R.id.lock_curplaytime, "field 'relTimeTextView'", TextView.class);
        target.totalTextView = Utils.findRequiredViewAsType(source, R.id.lock_totaltime, "field 'totalTextView'", TextView.class);
        target.lock_volume_seekbar = Utils.findRequiredViewAsType(source, R.id.lock_volume_seekbar, "field 'lock_volume_seekbar'", SeekBar
                .class);
        target.lock_imageview = Utils.findRequiredViewAsType(source, R.id.lock_imageview, "field 'lock_imageview'", ImageView
                .class);
        target.lock_song_title = Utils.findRequiredViewAsType(source, R.id.lock_song_title, "field 'lock_song_title'", AlwaysMarqueeTextView
                .class);
    }

    @Override
    public void unbind() {
        LockScreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the ten annotated fields are cleared; lock_view, found with findViewById, keeps its
        // reference.
        target.unLockButton = null;
        target.lock_next_imgbt = null;
        target.lock_pre_imgbt = null;
        target.lock_play_pause_imgbt = null;
        target.lock_postion_seekbar = null;
        target.relTimeTextView = null;
        target.totalTextView = null;
        target.lock_volume_seekbar = null;
        target.lock_imageview = null;
        target.lock_song_title = null;
    }
}
