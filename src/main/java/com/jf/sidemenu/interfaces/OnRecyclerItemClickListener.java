/*
 * Click callback for a list item, identified only by its position.
 */
package com.jf.sidemenu.interfaces;

/**
 * 列表点击事件代理
 */

public interface OnRecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
