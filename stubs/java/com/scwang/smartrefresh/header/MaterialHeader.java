/*
 * Replacement for SmartRefreshLayout's MaterialHeader (com.scwang.smartrefresh), written for this
 * app: selects the Material circle spinner as the pull-down header. SmartRefreshLayout here extends
 * the support SwipeRefreshLayout, whose own circle spinner is that header, so this object only
 * carries the choice; the spinner floats over the content, which stays in place.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;

public class MaterialHeader {

    public MaterialHeader(Context context) {
    }
}
