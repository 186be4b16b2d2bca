/*
 * Connects SortsActivity's view fields to its layout. The constructor finds each of the 33 ids
 * under the source view and assigns the result to the matching field, and unbind sets those same
 * 33 fields back to null in the same order. Each lookup throws an exception naming the field when
 * the id is absent or the view has another class, so the layout and the field types in
 * SortsActivity must change together. A binding can be unbound only once, and target doubles as
 * the flag for that.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.jf.sidemenu.R;
import com.jf.sidemenu.widget.AlwaysMarqueeTextView;
import com.jf.sidemenu.widget.AppTextView;
import com.jf.sidemenu.widget.CompletedView;

public class SortsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private SortsActivity target;

  public SortsActivity_ViewBinding(SortsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public SortsActivity_ViewBinding(SortsActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivQuickPosition = Utils.findRequiredViewAsType(source, R.id.iv_quick_position, "field 'ivQuickPosition'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNextPlay = Utils.findRequiredViewAsType(source, R.id.ll_next_play, "field 'llNextPlay'", LinearLayout.class);
    target.llAddPlayList = Utils.findRequiredViewAsType(source, R.id.ll_add_playlist, "field 'llAddPlayList'", LinearLayout.class);
    target.llAddManage = Utils.findRequiredViewAsType(source, R.id.ll_add_manage, "field 'llAddManage'", LinearLayout.class);
    target.llDeleteMusic = Utils.findRequiredViewAsType(source, R.id.ll_delete_music, "field 'llDeleteMusic'", LinearLayout.class);
    // Despite the ll prefix, this lookup expects a RelativeLayout at ll_play_music, so changing
    // that view's class in the layout breaks the binding.
    target.llPlayMusic = Utils.findRequiredViewAsType(source, R.id.ll_play_music, "field 'llPlayMusic'", RelativeLayout.class);
    target.llChoiceBottom = Utils.findRequiredViewAsType(source, R.id.ll_choice_bottom, "field 'llChoiceBottom'", LinearLayout.class);
    // Here the field and id names differ: llChoiceTop is found at ll_choice. The same is true
    // below for rlChoiceCount at rl_choice and mAppBarLayout at appbar, so search by id, not by
    // field name, when editing the layout.
    target.llChoiceTop = Utils.findRequiredViewAsType(source, R.id.ll_choice, "field 'llChoiceTop'", LinearLayout.class);
    target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    target.ivPlayNext = Utils.findRequiredViewAsType(source, R.id.iv_play_next, "field 'ivPlayNext'", ImageView.class);
    target.ivPlayList = Utils.findRequiredViewAsType(source, R.id.iv_play_list, "field 'ivPlayList'", ImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.ivSortAlbum = Utils.findRequiredViewAsType(source, R.id.iv_sort_album, "field 'ivSortAlbum'", ImageView.class);
    target.rlSortAlbum = Utils.findRequiredViewAsType(source, R.id.rl_sort_album, "field 'rlSortAlbum'", RelativeLayout.class);
    target.rlChoiceCount = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rlChoiceCount'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", AppTextView.class);
    target.cbChoiceAll = Utils.findRequiredViewAsType(source, R.id.cb_choice_all, "field 'cbChoiceAll'", CheckBox.class);
    target.tvChoiceCount = Utils.findRequiredViewAsType(source, R.id.tv_choice_count, "field 'tvChoiceCount'", TextView.class);
    target.tvChoiceAll = Utils.findRequiredViewAsType(source, R.id.tv_choice_all, "field 'tvChoiceAll'", TextView.class);
    // App widgets such as CompletedView, AppTextView and AlwaysMarqueeTextView are type-checked
    // too, so the layout must declare these classes or subclasses of them.
    target.completedView = Utils.findRequiredViewAsType(source, R.id.completedView, "field 'completedView'", CompletedView.class);
    target.tvSortsAlbum = Utils.findRequiredViewAsType(source, R.id.tv_sorts_album, "field 'tvSortsAlbum'", TextView.class);
    target.tvSortsSinger = Utils.findRequiredViewAsType(source, R.id.tv_sorts_singer, "field 'tvSortsSinger'", TextView.class);
    target.tvSortsStyle = Utils.findRequiredViewAsType(source, R.id.tv_sorts_style, "field 'tvSortsStyle'", TextView.class);
    target.tvSortsAlbumSongs = Utils.findRequiredViewAsType(source, R.id.tv_sorts_album_songs, "field 'tvSortsAlbumSongs'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", AlwaysMarqueeTextView.class);
    target.ivCorner = Utils.findRequiredViewAsType(source, R.id.iv_corner, "field 'ivCorner'", ImageView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.llRefreshing = Utils.findRequiredViewAsType(source, R.id.ll_refreshing, "field 'llRefreshing'", LinearLayout.class);
    target.tvRefreshing = Utils.findRequiredViewAsType(source, R.id.tv_refreshing, "field 'tvRefreshing'", TextView.class);
  }

  @Override
  public void unbind() {
    SortsActivity target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call stops at the guard above.
    this.target = null;

    // Fields are nulled in the order they were bound, and any field added to the constructor needs
    // a matching line here. Afterwards, activity code that still touches these fields will fail.
    target.ivBack = null;
    target.ivQuickPosition = null;
    target.recyclerView = null;
    target.llNextPlay = null;
    target.llAddPlayList = null;
    target.llAddManage = null;
    target.llDeleteMusic = null;
    target.llPlayMusic = null;
    target.llChoiceBottom = null;
    target.llChoiceTop = null;
    target.ivPlayPause = null;
    target.ivPlayNext = null;
    target.ivPlayList = null;
    target.mAppBarLayout = null;
    target.toolBarTitle = null;
    target.ivSortAlbum = null;
    target.rlSortAlbum = null;
    target.rlChoiceCount = null;
    target.tvCancel = null;
    target.cbChoiceAll = null;
    target.tvChoiceCount = null;
    target.tvChoiceAll = null;
    target.completedView = null;
    target.tvSortsAlbum = null;
    target.tvSortsSinger = null;
    target.tvSortsStyle = null;
    target.tvSortsAlbumSongs = null;
    target.tvSongName = null;
    target.ivCorner = null;
    target.tvUnit = null;
    target.progressBar = null;
    target.llRefreshing = null;
    target.tvRefreshing = null;
  }
}
