/*
 * Draws a filled inner circle and its outline on every pass. While a countdown runs, it then draws
 * a progress arc whose sweep shrinks with the time since reStart, and last the TextView's own text
 * on top. No timer drives the arc: each draw works out the remaining share from the clock and asks
 * for the next frame until none is left. The setters only store a colour or width and redraw; the
 * text comes from setSeconds.
 */
package com.calvavel.module.ui.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The splash screen's round skip button: an outline, an inner circle, the seconds left as text,
 * and a progress arc that runs down over the countdown (5 s, as LoadingActivity counts).
 */
public class CircleTextProgressbar extends TextView {

    private static final long DURATION = 5000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    /**
     * -1 means the countdown has not started, and no arc is drawn.
     */
    private long startTime = -1;

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setInCircleColor(int color) {
        inCircleColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    public void setSeconds(String seconds) {
        setText(seconds);
    }

    /** Starts the arc again from full. */
    public void reStart() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Inset by the stroke width so the stroke, which is centred on the radius, stays inside
        // the view.
        float radius = size / 2f - progressLineWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (startTime >= 0) {
            // With 2000 ms gone, left is 0.6 and the arc sweeps 216 degrees clockwise from twelve
            // o'clock. At 5000 ms and after, left is 0.
            float left = 1f - Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setColor(progressColor);
            canvas.drawArc(arcRect, -90, 360 * left, false, paint);
            if (left > 0) {
                // Once left is 0, no further frame is asked for, so the view stops redrawing.
                postInvalidateOnAnimation();
            }
        }
        super.onDraw(canvas);
    }
}
