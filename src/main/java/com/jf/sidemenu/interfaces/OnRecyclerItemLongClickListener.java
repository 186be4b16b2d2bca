/*
 * Long-click callback for a list item at a given position, returning a boolean.
 */
package com.jf.sidemenu.interfaces;

public interface OnRecyclerItemLongClickListener {
    boolean onRecyclerItemLongClick(int position);
}
