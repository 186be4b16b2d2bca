/*
 * Binds the two views of a NavListAdapter.ViewHolder by id through Utils.findRequiredViewAsType,
 * which fails when a view is missing or of another type; unbind clears both fields.
 */
package com.jf.sidemenu.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class NavListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NavListAdapter.ViewHolder target;

  public NavListAdapter$ViewHolder_ViewBinding(NavListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.navIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'navIcon'", ImageView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NavListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navIcon = null;
    target.tvSubTitle = null;
  }
}
