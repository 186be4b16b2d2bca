// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no
// registry serves: the header type that SmartRefreshLayout.setRefreshHeader takes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A view shown at the top of a SmartRefreshLayout while the content is pulled down or refreshing.
 */
public interface RefreshHeader {

    /** The view that the layout places at its top. */
    View getView();

    /** The content is pulled down by offset pixels; a release at trigger or more refreshes. */
    void onPull(int offset, int trigger);

    /** A refresh started (true) or ended (false). */
    void onRefreshing(boolean refreshing);
}
