/*
 * Stand-in for the LeCloud skin SDK (com.lecloud.skin): the live-event video view, given a live
 * event by its actionId. See StandInVideoView: nothing is streamed.
 */
package com.lecloud.skin.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.videoview.StandInVideoView;

public class UIActionLiveVideoView extends StandInVideoView {

    public UIActionLiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected String describe(Bundle bundle) {
        return "live actionId=" + bundle.getString("actionId");
    }
}
