// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no
// registry serves.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when a refresh starts, by a pull-down or by autoRefresh(); end it with finishRefresh().
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
