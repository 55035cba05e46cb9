/*
 * Draws a grey full ring with a blue arc over it, inside the largest square that fits the padded
 * area. Both progress values are volatile, and each setter calls postInvalidate, so a worker
 * thread can update them. onDraw reads each field once into a local, so one frame uses a single
 * value of each.
 */
package com.teltevan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with current / max, with the percentage in the middle.
 * setCurrentProgress may be called from any thread.
 */
public class CircleProgressBar extends View {

    private volatile int maxProgress = 100;
    private volatile int currentProgress = 0;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x1E, 0x9F, 0xFF));
        textPaint.setColor(Color.rgb(0x1E, 0x9F, 0xFF));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        // Stroke and text scale with the view: a 120 px square gives a 10 px stroke, a 55 px
        // radius and 24 px text.
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Half a stroke comes off the radius so the stroke's outer edge meets the square's edge
        // instead of being clipped.
        float radius = (size - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int max = maxProgress;
        int current = currentProgress;
        // The ratio is clamped to 0..1 and is 0 when max is not positive, so 150 of 100 draws a
        // full ring and "100%".
        float ratio = max > 0 ? Math.max(0f, Math.min(1f, current / (float) max)) : 0f;
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, 360 * ratio, false, progressPaint);

        textPaint.setTextSize(size / 5f);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline until
        // the digits sit vertically centred on cy.
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(Math.round(ratio * 100) + "%", cx, textY, textPaint);
    }
}
