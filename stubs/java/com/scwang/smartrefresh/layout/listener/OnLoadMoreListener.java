/*
 * Replacement for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smartrefresh), written for this
 * app: called once when the content has been scrolled to its end, until finishLoadMore.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshlayout);
}
