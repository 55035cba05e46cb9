/*
 * A touch turns its x position into a mark through setStarMark, which clamps and rounds it, stores
 * it, tells the listener and invalidates. onDraw then paints every star grey and paints the fill
 * colour over it, clipped to that star's share of the mark. One Path is rebuilt for each star as
 * it is drawn.
 */
package com.teltevan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars. Touching or dragging sets the mark (0 to 5); with setIntegerMark(true)
 * the mark is rounded up to whole stars. Every change of the mark is reported to the listener.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    /**
     * Kept between 0 and 5 by setStarMark, with one decimal unless integerMark is set.
     */
    private float starMark = 0;
    private boolean integerMark = false;
    private OnStarChangeListener onStarChangeListener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.LTGRAY);
        emptyPaint.setStyle(Paint.Style.FILL);
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    /**
     * Affects only later setStarMark calls; the current mark is not rounded again.
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        if (mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        // A mark of 2.34 becomes 2.3, or 3 with integerMark, since ceil turns any fraction up
        // (0.01 gives a whole star, while 0 stays 0).
        starMark = integerMark ? (float) Math.ceil(mark) : Math.round(mark * 10) / 10f;
        // Called on every set, even when the mark is unchanged, so each ACTION_MOVE reaches the
        // listener.
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star wants 24 dp, 48 px at density 2, so the wanted width is 240 px plus padding;
        // resolveSize lets the parent's spec win, and drawing and touch then use the actual width
        // through starWidth.
        int starSize = (int) (24 * getResources().getDisplayMetrics().density);
        int width = resolveSize(starSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float cell = starWidth();
                // The cell is 0 or less before layout or when padding takes the whole width, and
                // dividing by it would give an infinite or wrong mark.
                if (cell > 0) {
                    // With a 250 px content width and no padding each cell is 50 px, so a touch at
                    // x 115 gives 2.3; touches outside the stars are clamped to 0 or 5.
                    setStarMark((event.getX() - getPaddingLeft()) / cell);
                }
                // Taking ACTION_DOWN keeps the later MOVE and UP events coming to this view; other
                // actions, such as cancel, go to the superclass.
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float starWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = starWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star fits the smaller of cell width and content height, shrunk to 90% to leave space
        // between stars.
        float radius = Math.min(cell, height) / 2f * 0.9f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, radius);
            canvas.drawPath(starPath, emptyPaint);
            // For a mark of 2.3, stars 0 and 1 get 1, star 2 gets 0.3, and star 3 gets -0.7 and is
            // skipped.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                // A partly marked star is filled from its left edge.
                canvas.save();
                canvas.clipRect(cx - radius, cy - radius, cx - radius + 2 * radius * fill, cy + radius);
                canvas.drawPath(starPath, fillPaint);
                // Restoring drops the clip, so it does not cut into the next star.
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        float inner = radius * 0.4f;
        // Ten points, 36 degrees apart, alternate between the outer radius and an inner one of 0.4
        // of it; starting at -90 degrees puts the first tip straight up, as the canvas y axis
        // points down.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? radius : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
