/*
 * Leans on the base SeekBar throughout. Measure, size change and draw run with swapped axes and a
 * rotated canvas, while touch is handled here by mapping the finger's vertical position straight
 * to progress. Every setProgress re-runs the swapped size change so the thumb follows.
 */
package com.mimelix.coloring.princess;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: 0 at the top, max at the bottom, so the thumb sits where the zoom
 * pivot it moves is.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The bar is measured, laid out and drawn as a horizontal one with width and height swapped.
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the height as the width, so the base bar lays its track along the view's long
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Turning 90 degrees clockwise puts the bar's start at the top, and the translate brings
        // the rotated drawing back into view.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: with max 100 and height 400, a finger at y = 100 gives progress 25. The
                // clamp keeps drags above or below the bar at 0 or max.
                int progress = Math.round(getMax() * event.getY() / getHeight());
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                break;
        }
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Moves the thumb to the new progress along the swapped size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
