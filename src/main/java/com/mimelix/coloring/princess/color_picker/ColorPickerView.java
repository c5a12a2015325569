/*
 * Draws an HSV colour picker and turns touches into colours. The hsv array is the shared state.
 * Touches write hue and saturation from the wheel, or value from the bar. onDraw reads the array
 * for the markers and for the wheel's darkening. Every touch event sends the resulting colour to
 * all subscribed observers. onSizeChanged sets the centre and radius that drawing and touch
 * handling both use. setInitialColor only seeds the state and redraws, and it notifies no one.
 */
package com.mimelix.coloring.princess.color_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Colour picker: a wheel (hue by angle, saturation from the centre out) above a brightness bar.
 * A touch on either picks a colour and tells every subscriber.
 */
public class ColorPickerView extends View {
    private final ArrayList<ColorObserver> observers = new ArrayList<>();
    /**
     * Hue in degrees from 0 to 360, and saturation and value from 0 to 1. The start is white: no
     * saturation at full value.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    private final float barHeight;
    private float cx, cy, radius;
    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture.
     */
    private boolean touchOnWheel;

    public ColorPickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        gap = 12 * density;
        barHeight = 28 * density;
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3 * density);
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default wheel size of 240dp, used for any dimension the parent leaves unspecified.
        int def = (int) (240 * getResources().getDisplayMetrics().density);
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? def : MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? def + (int) (gap + barHeight) : MeasureSpec.getSize(heightMeasureSpec);
        // The wheel is a square limited by the width and by the height minus gap and bar. For
        // example, at density 2 (gap 24, bar 56) with width 600 and height 800, h - 80 = 720, so
        // the wheel is 600 and the view asks for 600 by 680.
        int wheel = Math.max(0, Math.min(w, h - (int) (gap + barHeight)));
        setMeasuredDimension(resolveSize(wheel, widthMeasureSpec), resolveSize(wheel + (int) (gap + barHeight), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Clamped to at least 1 so onTouchEvent never divides by zero. Setting cy = radius puts
        // the wheel flush with the top edge.
        radius = Math.max(1f, Math.min(w, h - gap - barHeight) / 2f);
        cx = w / 2f;
        cy = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Seven stops at 0°, 60° and so on up to 360°, so the sweep starts and ends on red with no
        // visible seam.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        // A shader draws with the paint's alpha, so the paint is made opaque first.
        paint.setColor(Color.BLACK);
        paint.setShader(new SweepGradient(cx, cy, hues, null));
        canvas.drawCircle(cx, cy, radius, paint);
        // White at the centre fading to transparent at the rim lowers saturation towards the
        // middle, which matches hsv[1] = distance / radius.
        paint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
        // Darkened by the chosen brightness.
        paint.setShader(null);
        // Black at alpha (1 - value) * 255. For example, value 0.25 gives alpha 191, so the wheel
        // previews the chosen brightness.
        paint.setColor(Color.argb((int) ((1f - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, radius, paint);

        float top = 2 * radius + gap;
        // The overlay left a translucent colour on the paint, so the paint is made opaque again
        // before the bar's shader is set.
        paint.setColor(Color.BLACK);
        // The bar runs from black at the left edge to the current hue and saturation at full value
        // on the right, so x / width is the value.
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK,
                Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, getWidth(), top + barHeight, paint);
        paint.setShader(null);

        double angle = Math.toRadians(hsv[0]);
        // The marker is black on bright colours and white on dark ones, so it stays visible.
        marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        // Uses the same angle convention as onTouchEvent: 0° points right, and angles grow
        // clockwise because screen y grows downwards.
        canvas.drawCircle(cx + (float) Math.cos(angle) * hsv[1] * radius, cy + (float) Math.sin(angle) * hsv[1] * radius, barHeight / 3, marker);
        marker.setColor(Color.WHITE);
        canvas.drawLine(hsv[2] * getWidth(), top, hsv[2] * getWidth(), top + barHeight, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Touches above the middle of the gap go to the wheel, and the rest go to the bar.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag keeps working on the part it started on.
            touchOnWheel = y < 2 * radius + gap / 2;
        }
        if (touchOnWheel) {
            float dx = x - cx;
            float dy = y - cy;
            // atan2 returns -180 to 180, and adding 360 then taking the remainder maps that to 0
            // to 360. For example, a touch straight above the centre (dx 0, dy -r) gives -90,
            // which is stored as 270.
            hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            // A touch beyond the rim picks full saturation instead of going above 1.
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        } else {
            // Clamped so drags past either end of the bar stay at 0 or 1.
            hsv[2] = Math.max(0f, Math.min(1f, x / getWidth()));
        }
        invalidate();
        int color = Color.HSVToColor(hsv);
        for (ColorObserver observer : observers) {
            // Sent on every down, move and up event, so observers get a stream of colours during a
            // drag.
            observer.onColor(color, true, true);
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
