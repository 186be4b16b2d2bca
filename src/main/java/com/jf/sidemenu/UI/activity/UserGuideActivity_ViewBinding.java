/*
 * Binds the pager and four indicator check boxes of UserGuideActivity by resource id, each
 * required with a type check, and unbind clears them once.
 */
package com.jf.sidemenu.UI.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jf.sidemenu.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    // Searches the window's decor view for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  public UserGuideActivity_ViewBinding(UserGuideActivity target, View source) {
    this.target = target;

    // Throws if pager_guide is missing or is not a ViewPager.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager_guide, "field 'mPager'", ViewPager.class);
    target.cbPoint1 = Utils.findRequiredViewAsType(source, R.id.cb_point1, "field 'cbPoint1'", CheckBox.class);
    target.cbPoint2 = Utils.findRequiredViewAsType(source, R.id.cb_point2, "field 'cbPoint2'", CheckBox.class);
    target.cbPoint3 = Utils.findRequiredViewAsType(source, R.id.cb_point3, "field 'cbPoint3'", CheckBox.class);
    target.cbPoint4 = Utils.findRequiredViewAsType(source, R.id.cb_point4, "field 'cbPoint4'", CheckBox.class);
  }

  @Override
  public void unbind() {
    UserGuideActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.cbPoint1 = null;
    target.cbPoint2 = null;
    target.cbPoint3 = null;
    target.cbPoint4 = null;
  }
}
