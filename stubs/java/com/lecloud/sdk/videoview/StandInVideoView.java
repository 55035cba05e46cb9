/*
 * Stand-in for the LeCloud player SDK (com.lecloud.sdk): not a LeCloud class, the shared body of the
 * stand-in video views. There is no LeCloud service to stream from, so nothing is played: the view
 * is a black box that names the source it was given. After setDataSource it reports event 208
 * (playback may start) to the registered listener on the main thread, and onStart() marks it started;
 * onPause() marks it paused until onResume(), and onDestroy() drops a pending report.
 */
package com.lecloud.sdk.videoview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class StandInVideoView extends FrameLayout implements IMediaDataVideoView {

    private static final int EVENT_PLAY_START = 208;

    private final TextView mText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoViewListener mListener;
    private String mSource = "";
    private boolean mStarted;

    protected StandInVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show("no source");
    }

    /** How the subclass names the source in the given data bundle. */
    protected abstract String describe(Bundle bundle);

    @Override
    public void resetPlayer() {
        mHandler.removeCallbacksAndMessages(null);
        mSource = "";
        mStarted = false;
        show("no source");
    }

    @Override
    public void setDataSource(Bundle bundle) {
        mSource = describe(bundle);
        show(mSource);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStateResult(EVENT_PLAY_START, new Bundle());
                }
            }
        });
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart() {
        mStarted = true;
        show(mSource + " (started)");
    }

    @Override
    public void onResume() {
        show(mSource.isEmpty() ? "no source" : mSource + (mStarted ? " (started)" : ""));
    }

    @Override
    public void onPause() {
        show(mSource + " (paused)");
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void show(String state) {
        mText.setText("LeCloud player stand-in, nothing is streamed: " + state);
    }
}
