/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): the live player view, given a channel by the
 * account's user id and the channel id. See PolyvStandInView: nothing is streamed. There is no
 * Polyv live service behind it, so no channel is ever on air and none has a recording to offer:
 * after setLivePlay it reports "no live at present" to the registered listener. The playback
 * listener is kept but never called.
 */
package com.easefun.polyvsdk.live.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyvsdk.video.PolyvStandInView;

public class PolyvLiveVideoView extends PolyvStandInView {

    private PolyvLiveVideoViewListener.OnNoLiveAtPresentListener mNoLiveListener;
    private PolyvLiveVideoViewListener.OnNoLivePlaybackListener mPlaybackListener;

    public PolyvLiveVideoView(Context context) {
        super(context);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNoLiveAtPresentListener(PolyvLiveVideoViewListener.OnNoLiveAtPresentListener listener) {
        mNoLiveListener = listener;
    }

    public void setOnNoLivePlaybackListener(PolyvLiveVideoViewListener.OnNoLivePlaybackListener listener) {
        mPlaybackListener = listener;
    }

    public void setLivePlay(String userId, String channelId, boolean isMuteVideo) {
        cancelDeliveries();
        show("live channel " + channelId + " of user " + userId + " (not on air)");
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mNoLiveListener != null) {
                    mNoLiveListener.onNoLiveAtPresent();
                }
            }
        });
    }

    public void destroy() {
        cancelDeliveries();
        show("released");
    }
}
