/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): not a Polyv class, the shared body of the
 * stand-in player views. There is no Polyv service to stream from, so nothing is played: the view is
 * a black box that names the source it was given and its state. Listener calls are posted to the
 * main thread, as the SDK delivers them there.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PolyvStandInView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mText;

    protected PolyvStandInView(Context context) {
        super(context);
        init(context);
    }

    protected PolyvStandInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show("no source");
    }

    /** Runs the listener call on the main thread after the caller's current work. */
    protected void deliver(Runnable call) {
        mHandler.post(call);
    }

    /** Drops listener calls not yet delivered. */
    protected void cancelDeliveries() {
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void show(String state) {
        mText.setText("Polyv player stand-in, nothing is streamed: " + state);
    }
}
