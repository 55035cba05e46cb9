/*
 * Stand-in for the LeCloud skin SDK (com.lecloud.skin): the draggable video surface; see
 * BaseSurfaceView.
 */
package com.lecloud.skin.videoview.mobile;

import android.content.Context;

import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;

public class VideoDragSurfaceView extends BaseSurfaceView {

    public VideoDragSurfaceView(Context context) {
        super(context);
    }
}
