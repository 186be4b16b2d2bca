/*
 * Connects SearchActivity's view fields to its layout. Each field is looked up by id under a root
 * view and cast to its declared type. The string passed with each lookup names the field, so a
 * missing view can be reported by name. unbind clears every field and the target, and can run only
 * once.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The views are resolved in one pass. Utils raises an error if a required id is absent, so a
    // layout without these ids fails here rather than later.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.lv_search_history, "field 'lvSearchHistory'", ListView.class);
    target.lvSearchSong = Utils.findRequiredViewAsType(source, R.id.lv_search_song, "field 'lvSearchSong'", ListView.class);
    target.flSearchSong = Utils.findRequiredViewAsType(source, R.id.fl_search_song, "field 'flSearchSong'", FrameLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.tvNoSearchHistory = Utils.findRequiredViewAsType(source, R.id.tv_no_search_history, "field 'tvNoSearchHistory'", TextView.class);
    target.tvNoSongs = Utils.findRequiredViewAsType(source, R.id.tv_no_songs, "field 'tvNoSongs'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.llRefreshing = Utils.findRequiredViewAsType(source, R.id.ll_refreshing, "field 'llRefreshing'", LinearLayout.class);
    target.tvRefreshing = Utils.findRequiredViewAsType(source, R.id.tv_refreshing, "field 'tvRefreshing'", TextView.class);
    target.tvRefreshData = Utils.findRequiredViewAsType(source, R.id.tv_refresh_data, "field 'tvRefreshData'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null leaves the null checks in SearchActivity's view helpers to skip
    // their work instead of touching released views.
    target.ivClose = null;
    target.tvSettingTitle = null;
    target.etSearch = null;
    target.lvSearchHistory = null;
    target.lvSearchSong = null;
    target.flSearchSong = null;
    target.llHistory = null;
    target.tvNoSearchHistory = null;
    target.tvNoSongs = null;
    target.tvSearch = null;
    target.llRefreshing = null;
    target.tvRefreshing = null;
    target.tvRefreshData = null;
  }
}
