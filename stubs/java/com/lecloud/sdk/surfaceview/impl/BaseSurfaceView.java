/*
 * Stand-in for the LeCloud player SDK (com.lecloud.sdk): a video surface that keeps the display mode
 * and the video size it is told and lays itself out again.
 */
package com.lecloud.sdk.surfaceview.impl;

import android.content.Context;
import android.view.SurfaceView;

import com.lecloud.sdk.surfaceview.ISurfaceView;

public class BaseSurfaceView extends SurfaceView implements ISurfaceView {

    private int mDisplayMode;
    private int mVideoWidth;
    private int mVideoHeight;

    public BaseSurfaceView(Context context) {
        super(context);
    }

    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
        requestLayout();
    }

    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }
}
