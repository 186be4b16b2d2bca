// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no
// registry serves: the interface of the refresh layout handed to the refresh/load-more listeners.
package com.scwang.smartrefresh.layout.api;

/**
 * A layout that runs pull-to-refresh and pull-up-to-load-more; listeners get it to end them.
 */
public interface RefreshLayout {

    /** Ends a running refresh and slides the content back. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more and slides the content back. */
    RefreshLayout finishLoadMore();
}
