/*
 * Replacement for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh), written for
 * this app: what the refresh and load-more listeners may call on the layout that invoked them.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a refresh started by a pull-down; hides the spinner. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a load-more; the next drag past the end may load more again. */
    RefreshLayout finishLoadMore(boolean success);
}
