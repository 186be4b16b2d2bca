/*
 * Callback for the more-options click on a list item, given that item's view.
 */
package com.jf.sidemenu.interfaces;

import android.view.View;

/**
 * ListView列表更多选项回调
 */
public interface OnMoreCallback {
    void moreClick(View view);
}
