/*
 * Stand-in for the LeCloud skin SDK (com.lecloud.skin): the on-demand video view, given a video by
 * its uuid and vuid. See StandInVideoView: nothing is streamed.
 */
package com.lecloud.skin.videoview.vod;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.videoview.StandInVideoView;

public class UIVodVideoView extends StandInVideoView {

    public UIVodVideoView(Context context) {
        super(context);
    }

    @Override
    protected String describe(Bundle bundle) {
        return "video uuid=" + bundle.getString("uuid") + " vuid=" + bundle.getString("vuid");
    }
}
