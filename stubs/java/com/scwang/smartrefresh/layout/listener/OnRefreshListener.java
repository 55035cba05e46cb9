/*
 * Replacement for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh), written for this
 * app: called when the user pulls the content down far enough.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
