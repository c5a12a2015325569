/*
 * Custom view for a colouring screen. It keeps an offscreen ARGB bitmap the size of the view, and
 * a touch flood-fills the area under the touch with MyConstant.fillColor through a pixel array
 * shared in MyConstant. onSizeChanged must run before any touch or draw, because it creates the
 * bitmap, its canvas and that array. onTouchEvent copies the bitmap into the array, runs the
 * filler and writes the array back. onDraw paints the bitmap, the current path, an optional eraser
 * ring and, last, the kidBitmap overlay.
 */
package com.mimelix.coloring.princess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawerView extends View {
     /**
      * Offscreen image that fills are committed to; it is white after each size change or clear,
      * and fully transparent after startNew or setKidsImage.
      */
     public Bitmap bitmap;
     private Canvas canvas;
    /**
     * The constructor casts its Context to DrawActivity, so inflating this view from any other
     * context throws ClassCastException.
     */
    private final DrawActivity context;
    private Path path;
    private Paint bitmapPaint;
     private Paint paint;
    private float mX;
    private float mY;
    private static final float TOUCH_TOLERANCE = 4;
    private boolean touchDown;
    private boolean touchUp;
    private boolean drawEraser;
    /**
     * Shared by both rings of the eraser marker; onDraw switches its colour between the two
     * circles on every frame.
     */
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline drawn above everything in onDraw, and also painted into the offscreen canvas at each
     * touch before the pixels are read.
     */
    public Bitmap kidBitmap;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (DrawActivity) context;
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is read from MyConstant once, at construction, so later changes to that value
        // only take effect through setStrokeWidth.
        paint.setStrokeWidth(MyConstant.strokeWidth);

        circlePaint.setColor(Color.BLACK);
    }

    private void touchMove(float x, float y) {
        touchDown = false;
        touchUp = false;
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }

    }

    private void touchStart(float x, float y) {
        touchUp = false;
        touchDown = true;
        path.reset();
        path.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touchUp() {
        touchDown = false;
        touchUp = true;
        path.lineTo(mX, mY);
        // commit the path to our offscreen
        canvas.drawPath(path, paint);
        // kill this so we don't double draw
        path.reset();
    }

    /**
     * Paints every pixel white, removing all fills but keeping the same bitmap, canvas and pixel
     * array.
     */
    public void clear() {
        bitmap.eraseColor(Color.WHITE);
        invalidate();
        System.gc();
    }

    public void disableEraser() {
        drawEraser = false;
    }


    /**
     * Snapshot of what the view shows, overlay included, not just the offscreen bitmap; the copy
     * is made before the drawing cache is turned off, so the result does not depend on the cache.
     */
    public Bitmap getBitmap() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        System.err.println("setDefaultColor  1 val onDraw::" + MyConstant.fillColor);
        System.err.println("setDefaultColor  2 val onDraw::" + MyConstant.levelLow);
        System.err.println("setDefaultColor  3 val onDraw ::" + MyConstant.tempCounterS);

        // Layers are drawn in order, so each covers the last; kidBitmap goes last to keep the
        // outline above the colours.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, paint);
        // The eraser ring sits at the last touch point. For defaultBrushSize 20, a black disc of
        // radius 20 is covered by a white one of radius 18, leaving a 2-pixel black ring.
        if (drawEraser && !touchUp) {
            circlePaint.setColor(Color.BLACK);
            canvas.drawCircle(MyConstant.zoomScaleX, MyConstant.zoomScaleY, MyConstant.defaultBrushSize, circlePaint);
            circlePaint.setColor(Color.WHITE);
            canvas.drawCircle(MyConstant.zoomScaleX, MyConstant.zoomScaleY, (float) ((MyConstant.defaultBrushSize) * .9), circlePaint);
        }
        if (kidBitmap != null) {
            canvas.drawBitmap(kidBitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * The bitmap is created on the first size change and again whenever the size differs from it,
     * so it always matches the stride and array set below. Every call resets it to white and
     * reallocates tempPixels, discarding any colouring.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        System.err.println("selectedImageFromBitmap:onSizeChanged");
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            System.err.println("selectedImageFromBitmap:onSizeChanged 22");
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        System.err.println("selectedImageFromBitmap:onSizeChanged 33");

        // baseHeight receives the width and baseWidth the height. onTouchEvent uses baseHeight as
        // both stride and row length, so an 800 by 600 view gives rows of 800 and an array of
        // 480000 ints.
        MyConstant.baseHeight = w;
        MyConstant.baseWidth = h;
        bitmap.eraseColor(Color.WHITE);
        MyConstant.tempPixels = new int[MyConstant.baseHeight * MyConstant.baseWidth];
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        System.err.println("boook ontouch called");

        int targetColor;

        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // The touch point is stored in MyConstant so that onDraw can place the eraser ring there.
        MyConstant.zoomScaleX = x;
        MyConstant.zoomScaleY = y;
        mX = x;
        mY = y;
        // The outline is painted into the offscreen bitmap first, so its pixels are part of the
        // array read next.
        canvas.drawBitmap(kidBitmap, 0, 0, this.paint);
        // Copies the whole bitmap into the shared array, one row of width pixels after another.
        bitmap.getPixels(MyConstant.tempPixels, 0, MyConstant.baseHeight, 0, 0, MyConstant.baseHeight, MyConstant.baseWidth);
        // A touch dragged outside the bitmap has no pixel to fill: it is skipped.
        if (mX < 0 || mY < 0 || mX >= bitmap.getWidth() || mY >= bitmap.getHeight()) {
            return true;
        }
        int pixel = this.bitmap.getPixel((int) mX, (int) mY);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        // Grey outline pixels are not filled; black ones cancel the touch
        if(red < 255 && red == green && red == blue){
            // A grey pixel such as (128,128,128) makes white the target, and pure black returns
            // false, leaving the event unconsumed. White (255,255,255) fails the red below 255
            // test, so it is its own target, as is any coloured pixel such as (200,50,50).
            if(red <= 0){
                System.err.println("boook if");
                return false;
            }else {
                System.err.println("boook if 2");
                targetColor = Color.WHITE;
            }
        }else {
            targetColor = pixel;
        }

        System.err.println("boook ontouch called");
        // The filler gets the colour to replace and the current fill colour; tolerance 60 lets
        // nearby shades count as the target colour too.
        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(targetColor, MyConstant.fillColor);
        filler.setTolerance(60);
        filler.floodFill((int) mX, (int) mY);
        // The shared array is written back over the whole bitmap, so any change made to it during
        // the fill becomes visible after invalidate.
        bitmap.setPixels(MyConstant.tempPixels, 0, MyConstant.baseHeight, 0, 0, MyConstant.baseHeight, MyConstant.baseWidth);
        invalidate();
        return true;
    }


    public void setEraser() {
        drawEraser = true;
    }


    public void setKidsImage() {
        System.err.println("selectedImageFromBitmap::this.canvas" + canvas);
        // CLEAR mode makes every offscreen pixel fully transparent, unlike clear, which paints
        // them white.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public void setPathColor(int value) {

        paint.setColor(value);
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void startNew() {
        // Same transparent reset as setKidsImage, so only kidBitmap and the current path stay
        // visible after the redraw.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }


}
