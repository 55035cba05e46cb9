/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): the on-demand player view, given a video by its
 * vid (with a bit rate) or by a path or URL. See PolyvStandInView: nothing is streamed. Once a
 * source is set it reports prepared to the registered listener; start(), pause() and destroy() mark
 * the state.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

public class PolyvVideoView extends PolyvStandInView {

    private IPolyvOnPreparedListener2 mPreparedListener;
    private String mSource;

    public PolyvVideoView(Context context) {
        super(context);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        mPreparedListener = listener;
    }

    public void setVid(String vid, int bitRate, boolean mustFromLocal) {
        open("vid " + vid + " (bit rate " + bitRate + ")");
    }

    public void setVideoPath(String path) {
        open(path);
    }

    private void open(String source) {
        cancelDeliveries();
        mSource = source;
        show(mSource);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (mSource != null) {
            show(mSource + " (started)");
        }
    }

    public void pause() {
        if (mSource != null) {
            show(mSource + " (paused)");
        }
    }

    public void destroy() {
        cancelDeliveries();
        mSource = null;
        show("released");
    }
}
