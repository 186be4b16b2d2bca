/*
 * Click callback that passes the clicked view and its list position.
 */
package com.jf.sidemenu.interfaces;

import android.view.View;

public interface OnCheckBoxClickListener {// CheckBox点击事件
	public void onClick(View view, int position);
}
