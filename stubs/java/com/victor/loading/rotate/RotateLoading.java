/*
 * Replacement for RotateLoading (com.victor.loading.rotate), written for this app: a View that, once
 * start() is called, draws two opposite arcs spinning around its centre. The animation stops when
 * the view leaves the window.
 */
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view ignores the attributes in attrs: the arcs are always white and 6 dp wide, unlike the
 * library, which reads its colour and width from XML attributes.
 */
public class RotateLoading extends View {

    private static final long FRAME_MS = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mAngle;
    private boolean mStarted;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mAngle = (mAngle + 10) % 360;
            invalidate();
            if (mStarted) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            removeCallbacks(mFrame);
            post(mFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mStarted = false;
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted) {
            return;
        }
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, mAngle, 90, false, mPaint);
        canvas.drawArc(mOval, mAngle + 180, 90, false, mPaint);
    }
}
