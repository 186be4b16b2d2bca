/*
 * Receives list item moves and removals by position; both calls return a boolean.
 */
package com.jf.sidemenu.interfaces;

/**
 * 滑动回调处理
 */

public interface ItemTouchMoveCallback {
    boolean onItemMove(int fromPosition , int toPosition);

    boolean onItemRemove(int position);
}
