/*
 * Binds nineteen views of a PlayMusicActivity to its fields and clears them again. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor looks up each id under that root and assigns it, cast to the field's type. unbind
 * nulls the same fields and can succeed only once per instance.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class PlayMusicActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks that the bindings have been cleared.
     */
    private PlayMusicActivity target;

    public PlayMusicActivity_ViewBinding(PlayMusicActivity target) {
        // The decor view is the root of the whole window, so the layout must already be set on the
        // activity, or the required lookups below find nothing.
        this(target, target.getWindow().getDecorView());
    }

    public PlayMusicActivity_ViewBinding(PlayMusicActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is absent under source or the view is not
        // of the given class. The quoted text names the field in that error.
        target.ivMediaBack = Utils.findRequiredViewAsType(source, R.id.media_back, "field 'ivMediaBack'", ImageView.class);
        target.ivMediaMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMediaMore'", ImageView.class);
        target.ivPlayMode = Utils.findRequiredViewAsType(source, R.id.iv_play_mode, "field 'ivPlayMode'", ImageView.class);
        target.ivPlayList = Utils.findRequiredViewAsType(source, R.id.iv_play_list, "field 'ivPlayList'", ImageView.class);
        target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_media_play, "field 'ivPlayPause'", ImageView.class);
        target.ivPlayNext = Utils.findRequiredViewAsType(source, R.id.iv_media_next, "field 'ivPlayNext'", ImageView.class);
        target.ivPlayPre = Utils.findRequiredViewAsType(source, R.id.iv_media_prev, "field 'ivPlayPre'", ImageView.class);
        target.tvMediaSongName = Utils.findRequiredViewAsType(source, R.id.media_song, "field 'tvMediaSongName'", TextView.class);
        target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_position_slide, "field 'mSeekBar'", SeekBar.class);
        target.curPlayTime = Utils.findRequiredViewAsType(source, R.id.cur_play_time, "field 'curPlayTime'", TextView.class);
        target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
        target.cbPoint1 = Utils.findRequiredViewAsType(source, R.id.cb_point1, "field 'cbPoint1'", CheckBox.class);
        target.cbPoint2 = Utils.findRequiredViewAsType(source, R.id.cb_point2, "field 'cbPoint2'", CheckBox.class);
        target.cbPoint3 = Utils.findRequiredViewAsType(source, R.id.cb_point3, "field 'cbPoint3'", CheckBox.class);
        target.cbPoint4 = Utils.findRequiredViewAsType(source, R.id.cb_point4, "field 'cbPoint4'", CheckBox.class);
        target.cbPoint5 = Utils.findRequiredViewAsType(source, R.id.cb_point5, "field 'cbPoint5'", CheckBox.class);
    }

    @Override
    public void unbind() {
        PlayMusicActivity target = this.target;
        // A second unbind call fails here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the view tree be released while the activity object
        // may still be reachable.
        target.ivMediaBack = null;
        target.ivMediaMore = null;
        target.ivPlayMode = null;
        target.ivPlayList = null;
        target.ivPlayPause = null;
        target.ivPlayNext = null;
        target.ivPlayPre = null;
        target.tvMediaSongName = null;
        target.tvSinger = null;
        target.tvDetail = null;
        target.rlBanner = null;
        target.mSeekBar = null;
        target.curPlayTime = null;
        target.totalTime = null;
        target.cbPoint1 = null;
        target.cbPoint2 = null;
        target.cbPoint3 = null;
        target.cbPoint4 = null;
        target.cbPoint5 = null;
    }
}
