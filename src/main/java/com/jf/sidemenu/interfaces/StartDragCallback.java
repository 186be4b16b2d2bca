/*
 * Asks the host to start dragging the given RecyclerView row.
 */
package com.jf.sidemenu.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：view是否可以进行拖动
 */

public interface StartDragCallback {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
