/*
 * Event object carrying a media URL string, stored by the constructor through setMediaurl.
 */
package com.teltevan.evenbus;

public class MediaBus {
    private String mediaurl="";

    public MediaBus(String url) {
        setMediaurl(url);
    }

    public String getMediaurl() {
        return mediaurl;
    }

    public void setMediaurl(String mediaurl) {
        this.mediaurl = mediaurl;
    }
}
