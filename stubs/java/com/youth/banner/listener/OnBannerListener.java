/*
 * Replacement for Banner's OnBannerListener (com.youth.banner), written for this app: a click on
 * page position (0 .. number of images - 1).
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
