/*
 * Event object carrying five values for replay: a URL, a record file session id, a title, a list
 * flag and a PolyvPlaybackParam from the Polyv live SDK. The constructor takes all five at once,
 * and the setters let a receiver replace any of them later.
 */
package com.teltevan.evenbus;

import com.easefun.polyvsdk.live.video.PolyvPlaybackParam;

/**
 * 支持回看
 *
 */
public class PolyvPlayBackEvenBus {
    private String playbackUrl;
    private String recordFileSessionId;
    private String title;
    /**
     * The accessors for this field are isList() and setList(), so bean tooling sees the property
     * as list, not isList.
     */
    private boolean isList;
    /**
     * The param object is stored by reference, so later changes to it made elsewhere are visible
     * through this event.
     */
    private PolyvPlaybackParam polyvPlaybackParam;

    /**
     * No argument is checked, so any of the four object values may be null.
     */
    public PolyvPlayBackEvenBus(String playbackUrl, String recordFileSessionId, String title, boolean isList, PolyvPlaybackParam polyvPlaybackParam) {
        this.playbackUrl = playbackUrl;
        this.recordFileSessionId = recordFileSessionId;
        this.title = title;
        this.isList = isList;
        this.polyvPlaybackParam = polyvPlaybackParam;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getRecordFileSessionId() {
        return recordFileSessionId;
    }

    public void setRecordFileSessionId(String recordFileSessionId) {
        this.recordFileSessionId = recordFileSessionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isList() {
        return isList;
    }

    public void setList(boolean list) {
        isList = list;
    }

    public PolyvPlaybackParam getPolyvPlaybackParam() {
        return polyvPlaybackParam;
    }

    public void setPolyvPlaybackParam(PolyvPlaybackParam polyvPlaybackParam) {
        this.polyvPlaybackParam = polyvPlaybackParam;
    }
}
