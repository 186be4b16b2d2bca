/*
 * Binds MainActivity's view fields to the views in its layout, in the same ButterKnife form. The
 * constructor finds each required view by id and type under the decor view or a given root and
 * assigns it to the matching field. unbind later releases all of them and marks the binding as
 * cleared.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AlwaysMarqueeTextView;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.CompletedView;
import com.jf.sidemenu.widget.SlidingLinearLayout;
import com.jf.sidemenu.widget.SlidingMenu;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the search root, so it has to run after setContentView
        // for the ids to be found.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Nineteen fields are filled in this order. A missing id or a view of another type throws
        // with the field name and stops binding there, leaving the later fields unset.
        target.mSlidingMenu = Utils.findRequiredViewAsType(source, R.id.slidingMenu, "field 'mSlidingMenu'", SlidingMenu.class);
        target.slidingLinearLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLinearLayout'", SlidingLinearLayout.class);
        // The view under ll_play_music must be a RelativeLayout, while the other ll_ ids bind as
        // LinearLayout.
        target.llPlayMusic = Utils.findRequiredViewAsType(source, R.id.ll_play_music, "field 'llPlayMusic'", RelativeLayout.class);
        target.llChoice = Utils.findRequiredViewAsType(source, R.id.ll_choice_bottom, "field 'llChoice'", LinearLayout.class);
        target.llNextPlay = Utils.findRequiredViewAsType(source, R.id.ll_next_play, "field 'llNextPlay'", LinearLayout.class);
        target.llAddPlayList = Utils.findRequiredViewAsType(source, R.id.ll_add_playlist, "field 'llAddPlayList'", LinearLayout.class);
        target.llAddManage = Utils.findRequiredViewAsType(source, R.id.ll_add_manage, "field 'llAddManage'", LinearLayout.class);
        target.llDeleteMusic = Utils.findRequiredViewAsType(source, R.id.ll_delete_music, "field 'llDeleteMusic'", LinearLayout.class);
        target.lvNav = Utils.findRequiredViewAsType(source, R.id.nav_list, "field 'lvNav'", ListView.class);
        target.ivDiy = Utils.findRequiredViewAsType(source, R.id.iv_diy, "field 'ivDiy'", ImageView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
        target.ivPlayNext = Utils.findRequiredViewAsType(source, R.id.iv_play_next, "field 'ivPlayNext'", ImageView.class);
        target.ivPlayList = Utils.findRequiredViewAsType(source, R.id.iv_play_list, "field 'ivPlayList'", ImageView.class);
        // Both labels use the custom AppTextView type, so the layout must declare them as that
        // class or a subclass.
        target.tvExitApp = Utils.findRequiredViewAsType(source, R.id.tv_exit_app, "field 'tvExitApp'", AppTextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", AppTextView.class);
        target.completedView = Utils.findRequiredViewAsType(source, R.id.completedView, "field 'completedView'", CompletedView.class);
        target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", AlwaysMarqueeTextView.class);
        target.ivCorner = Utils.findRequiredViewAsType(source, R.id.iv_corner, "field 'ivCorner'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Clearing target first makes any second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the bound views.
        target.mSlidingMenu = null;
        target.slidingLinearLayout = null;
        target.llPlayMusic = null;
        target.llChoice = null;
        target.llNextPlay = null;
        target.llAddPlayList = null;
        target.llAddManage = null;
        target.llDeleteMusic = null;
        target.lvNav = null;
        target.ivDiy = null;
        target.ivSearch = null;
        target.ivPlayPause = null;
        target.ivPlayNext = null;
        target.ivPlayList = null;
        target.tvExitApp = null;
        target.tvDeviceName = null;
        target.completedView = null;
        target.tvSongName = null;
        target.ivCorner = null;
    }
}
