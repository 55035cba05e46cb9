/*
 * Stand-in for the LeCloud skin SDK (com.lecloud.skin): the mobile live video view. See
 * StandInVideoView: nothing is streamed, so there is no surface (getSurfaceView() is null).
 */
package com.lecloud.skin.videoview.mobile;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.videoview.StandInVideoView;

public class UIMobileLiveVideoView extends StandInVideoView {

    public UIMobileLiveVideoView(Context context) {
        super(context);
    }

    public ISurfaceView getSurfaceView() {
        return null;
    }

    @Override
    protected String describe(Bundle bundle) {
        return "live actionId=" + bundle.getString("actionId");
    }
}
