/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): the callbacks of a PolyvLiveVideoView about a
 * channel that is not live: none at all, or a recording to play back instead.
 */
package com.easefun.polyvsdk.live.video;

public class PolyvLiveVideoViewListener {

    public interface OnNoLiveAtPresentListener {
        void onNoLiveAtPresent();
    }

    public interface OnNoLivePlaybackListener {
        void onNoLivePlayback(String playbackUrl, String recordFileSessionId, String title, boolean isList);
    }
}
