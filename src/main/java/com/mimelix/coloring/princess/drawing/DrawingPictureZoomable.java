/*
 * A coloring-screen View that paints finger strokes, eraser strokes and flood fills into an
 * offscreen bitmap (canvasBitmap through drawCanvas). Each frame it draws that bitmap, then the
 * outline picture, an optional texture, stickers and a trash icon on top. Touches go first to a
 * gesture detector and a scale detector, then onTouchEvent splits them by action: one finger
 * extends a path or drags a sticker, and a tap with tool 0 flood-fills at the touch point. Pinch
 * and scroll scale and pan the host activity's zoomFrame, not this view's own canvas. Sizes, pixel
 * arrays, the selected tool, colour and eraser position live in static MyConstant fields, so
 * onSizeChanged must run before any drawing or filling.
 */
package com.mimelix.coloring.princess.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimelix.coloring.princess.Data;
import com.mimelix.coloring.princess.QueueLinearFloodFiller;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor casts its context to DrawActivity, so the view can only be inflated inside that
 * activity.
 */
public class DrawingPictureZoomable extends View {

    private final DrawingPictureZoomable drawingPicture;
    /**
     * The outline picture. It is drawn over the colours every frame and also baked once into
     * canvasBitmap, so that flood fills stop at its lines.
     */
    public Bitmap kidBitmap;
    /**
     * kidBitmapDrawn records that the picture has been baked into canvasBitmap. kidBitmapNeedDrawn
     * forces one more bake even when it has.
     */
    public boolean kidBitmapDrawn;
    public boolean kidBitmapNeedDrawn;
    /**
     * rectf is the whole drawing area. imgRect is where the picture goes; when not purchased it is
     * shorter by drawHeight/15, leaving a strip at the bottom.
     */
    public RectF rectf = new RectF(), imgRect = new RectF();
    /**
     * True while single-finger gestures paint. Adding a sticker or a texture sets it false, so
     * finger moves drag stickers instead.
     */
    public boolean isDraw = true;
    /**
     * While true, the next dispatchDraw bakes the picture and snapshots every pixel into
     * MyConstant.expPixels. startNew sets it again.
     */
    public boolean isFirstTime = true;
    MyMediaPlayer mediaPlayer;
    /**
     * Frame counter that runs 1..99 and then 0. The eraser sound plays on multiples of 30, so at
     * 30, 60, 90 and 0, four times per hundred frames.
     */
    public int gapPlaySound = 0;
    DrawActivity activity;
    /**
     * selectedSticker is an index into mStickers, and -1 means none. lastTouchX and lastTouchY
     * hold the previous point, so moveSticker can work out deltas.
     */
    int lastTouchX, selectedSticker = -1, lastTouchY;
    /**
     * onScroll pans only while scaling is false. touchConsumed being true stops a lift from
     * counting as a tap.
     */
    boolean scaling, touchConsumed;
    final String logTag = "DRAWING_PIC_ZOOM";
    private final ArrayList<Sticker> mStickers = new ArrayList<>();
    public boolean mIsStickerResizing = false;
    /**
     * mX and mY are the last point of the current stroke, and on a tap they are also the
     * flood-fill seed.
     */
    private float width = 8.0F, defaultStrokeWidth = 8.0F, mX, mY, lastX, lastY;
    private Path drawPath;
    private Paint drawPaint, circlePaint, linePaint, canvasPaint;
    private Canvas drawCanvas;
    public Bitmap canvasBitmap;
    /**
     * Swapped between the normal and the highlighted trash image while a sticker is dragged over
     * trashRect.
     */
    Bitmap trashBitmap;
    RectF trashRect;
    private boolean showTrash = false;
    /**
     * Returned by onTouchEvent. It stays false until 500 ms after construction, when a posted
     * runnable sets it.
     */
    private boolean startDraw = false;
    /**
     * Scaled to the view's size and drawn over the picture, but under the stickers.
     */
    private Bitmap textureBitmap = null;
    private DrawingPictureZoomable selfReference;
    /**
     * Clamped to [1, 2] in onScale. It also divides scroll distances, so panning slows when zoomed
     * in.
     */
    private float scaleFactor = 1.0f;
    /**
     * Read from the saved purchase choice in the constructor and forced true for coloring book 5.
     * When false, a divider line and a bottom strip are reserved.
     */
    boolean zoomEnabled, drawSuppressed = false, isPurchased;
    float minZoom = 1.0F;
    boolean pendingTouch;
    int targetColor;
    private GestureDetector gestureDetector;
    /**
     * Recomputed from the pointer count at DOWN, MOVE and UP.
     */
    private boolean isTwoFingerTouch = false;
    private static final int SIZE_CHANGE_SPEED = 2;
    private static final int MIN_STICKER_WIDTH = 50;
    private static final int MIN_STICKER_HEIGHT = 50;
    private static final int TRASH_ICON_ENLARGED_SIZE = 55;
    /**
     * Pan offsets of zoomFrame, kept within [0, size × (scaleFactor − 1)].
     */
    private float translateX = 0, translateY = 0;
    /**
     * Counts MOVE events since the last UP. On the second move (moveCount == 1) a two-finger touch
     * turns drawing off.
     */
    int moveCount = 0;
    /**
     * While true, single-finger DOWN and MOVE handling is skipped entirely.
     */
    private boolean canScroll = false;
    /**
     * These three static sizes are overwritten in the constructor from MyConstant.drawWidth. For a
     * width of 720, stickers become 180 square and the trash icon 136 (720/5.3 ≈ 135.8).
     */
    private static int STICKER_STARTING_HEIGHT = 300;
    private static int STICKER_STARTING_WIDTH = 300;
    private static int TRASH_ICON_NORMAL_SIZE = 44;
    float defaultScaleX;
    float defaultScaleY;
    float defaultStickerX;
    float defaultStickerY;
    float stickerMaxSize = 500;

    /**
     * A placed sticker: the decoded bitmap, its resource id and a top-left position. dispatchDraw
     * recomputes its bounds at a fixed size each frame.
     */
    private class Sticker {
        Bitmap bitmap;
        int x, y, imageResId;
        Rect bounds;
        Paint paint;

        Sticker(Bitmap bitmap, int imageResId, int x, int y) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.x = x;
            this.y = y;
            this.bitmap = bitmap;
            this.imageResId = imageResId;
            // The initial bounds use the shared starting size, not the bitmap's pixel size.
            this.bounds = new Rect(x, y, x + STICKER_STARTING_WIDTH, y + STICKER_STARTING_HEIGHT);
        }

        /**
         * Clamps the position inside rectf using the bitmap's own width and height. With
         * rectf.right 720, width 200 and x 600, right becomes 800 and is cut to 720, so x becomes
         * 520. A negative x becomes 0 first.
         */
        public void adjustRect() {
            if (this.x < 0) this.x = 0;
            if (this.y < 0) this.y = 0;

            int right = x + this.bitmap.getWidth();
            // Only the far edges are clamped against rectf; the near edges were already clamped to
            // 0 above.
            if (right > rectf.right) right = (int) rectf.right;
            x = right - this.bitmap.getWidth();

            int bottom = y + this.bitmap.getHeight();
            if (bottom > rectf.bottom) bottom = (int) rectf.bottom;
            y = bottom - this.bitmap.getHeight();

            this.bounds.left = x;
            this.bounds.top = y;
            this.bounds.right = right;
            this.bounds.bottom = bottom;
        }
    }

    /**
     * Moves the selected sticker by the change since the previous call, then re-clamps it. The
     * size check keeps a stale index from reading past the list; callers check for -1 first.
     */
    private void moveSticker(int x, int y) {
        int dx = x - this.lastTouchX;
        int dy = y - this.lastTouchY;
        lastTouchX = x;
        lastTouchY = y;
        if (this.selectedSticker < this.mStickers.size()) {
            this.mStickers.get(this.selectedSticker).x += dx;
            this.mStickers.get(this.selectedSticker).y += dy;
            this.mStickers.get(this.selectedSticker).adjustRect();
        }
    }

    /**
     * Deletes the selected sticker when the finger is released inside the trash rectangle. Either
     * way, the selection and the resizing flag are cleared.
     */
    private void resetSticker(int x, int y) {
        if (this.trashRect.contains(x, y)) {
            removeSticker();
        }
        this.selectedSticker = -1;
        this.mIsStickerResizing = false;
    }

    /**
     * Keeps the shared brush-size setting and the paint's stroke width in step at size 1.
     */
    private void setDefaultBrushSize(){
        MyConstant.BRUSH_SIZE = MyConstant.TYPE_BRUSH_SIZE1;
        drawPaint.setStrokeWidth(MyConstant.TYPE_BRUSH_SIZE1);
    }

    /**
     * Moves the activity's shared spark ImageView so particle bursts start from the touch point.
     */
    private void setPointOfSparkImage(float x,float y){
        DrawActivity.iv.setX(x);
        DrawActivity.iv.setY(y);
    }

    /**
     * Creates the paths and paints. drawPaint uses round joins and caps and a CornerPathEffect of
     * radius 10 to soften corners. circlePaint draws the eraser ring, and linePaint the 5-pixel
     * divider line.
     */
    private void setupDrawing() {
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setPathEffect(new CornerPathEffect(10));
        canvasPaint = new Paint(Paint.DITHER_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.BLACK);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(5);
        canvasPaint.setAntiAlias(true);       // Enable anti-aliasing
        canvasPaint.setFilterBitmap(true);    // Enable bitmap filtering for smoother scaling
        canvasPaint.setDither(true);          // Enable dithering for smoother color transitions
        // Must run after drawPaint exists, because it sets drawPaint's stroke width.
        setDefaultBrushSize();
    }

    /**
     * A resource id of 0 is ignored. Otherwise the sticker is decoded, placed at (0, 200), and
     * isDraw is turned off so that moves drag stickers.
     */
    public void addNewSticker(int resId) {
        if (resId != 0) {
            isDraw = false;
            Log.d("STICKER_TEST", "addNewSticker: adding new sticker to canvas.");
            Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), resId);
            Sticker newSticker = new Sticker(stickerBitmap, resId, 0, 200);
            this.mStickers.add(newSticker);
            invalidate();
        }
    }



    /**
     * Renders the whole view from here rather than onDraw. The order matters: the live path is
     * stamped into canvasBitmap before that bitmap is shown, the picture goes over the colours so
     * its lines stay visible, stickers go above the texture, and the trash icon goes last. Any
     * exception is logged and ends the frame early.
     */
    @Override
    protected void dispatchDraw(Canvas canvas){


        // Creates the backing bitmap if layout has not yet produced one.
        if (this.drawCanvas == null) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getWidth());
        }
        try {
            // A square trash icon at the bottom left, raised by drawHeight/50. For a height of 960
            // and an icon size of 136, it spans y 804.8 to 940.8.
            this.trashRect.set(0, MyConstant.drawHeight - TRASH_ICON_NORMAL_SIZE - ((float) MyConstant.drawHeight / 50), TRASH_ICON_NORMAL_SIZE, MyConstant.drawHeight - ((float) MyConstant.drawHeight / 50));
            this.rectf.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
            if (!isPurchased) {
                // For a height of 960, the picture stops at 960 − 64 = 896, leaving 64 pixels for
                // the strip.
                this.imgRect.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight - Math.round((float) MyConstant.drawHeight / 15));
            } else {
                this.imgRect.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
            }
            if(  ++gapPlaySound == 100) {
                gapPlaySound = 0;
            }
            canvas.save();
            // The current path is stamped into the bitmap on every frame, so a stroke shows while
            // it is still being drawn.
            drawCanvas.drawPath(drawPath, drawPaint);
            canvas.drawBitmap(canvasBitmap, null, rectf, canvasPaint);

            if (!isPurchased) {

                // The divider is drawn on screen and also baked into the bitmap, so flood fills
                // stop at it.
                canvas.drawLine(0,MyConstant.drawHeight - Math.round((float) MyConstant.drawHeight / 15), (float)MyConstant.drawWidth,MyConstant.drawHeight - Math.round((float) MyConstant.drawHeight / 15), linePaint);
                drawCanvas.drawLine(0, MyConstant.drawHeight - Math.round((float) MyConstant.drawHeight / 15), (float)MyConstant.drawWidth,(float) MyConstant.drawHeight - Math.round((float) MyConstant.drawHeight / 15), linePaint);

            }
            // drawEraser is set on a non-fill touch-down. With tool 2 the shader is cleared so the
            // stroke uses the plain colour, and a black disc with a white disc at 90% radius on
            // top forms an outlined ring at the finger.
            if (MyConstant.SELECTED_TOOL == 2 && this.drawEraser) {
                if (gapPlaySound % 30 == 0) {
                    mediaPlayer.playSound(R.raw.eraser);
                }
                drawPaint.setShader(null);
                circlePaint.setColor(Color.BLACK);
                canvas.drawCircle(MyConstant.eraseX, MyConstant.eraseY, MyConstant.eraseR, circlePaint);
                circlePaint.setColor(Color.WHITE);
                canvas.drawCircle(MyConstant.eraseX, MyConstant.eraseY, (float) (MyConstant.eraseR * .9), circlePaint);
            }

            if (kidBitmap != null) {
                canvas.drawBitmap(kidBitmap, null, imgRect, canvasPaint);
            }
            if (this.textureBitmap != null) {
                canvas.drawBitmap(this.textureBitmap, null, this.rectf, canvasPaint);
            }
            if (this.mStickers.size() > 0) {
                for (Sticker sticker : this.mStickers) {
                    // Bounds are reset to the fixed starting size each frame, so every sticker is
                    // drawn scaled to that square whatever its bitmap size.
                    sticker.bounds.set(sticker.x, sticker.y, sticker.x + STICKER_STARTING_WIDTH, sticker.y + STICKER_STARTING_HEIGHT);
                    canvas.drawBitmap(sticker.bitmap, null, sticker.bounds, sticker.paint);
                }
            }
            if (showTrash) {
                canvas.drawBitmap(this.trashBitmap, null, this.trashRect, null);
            }
            if (isFirstTime) {

                if (this.drawCanvas == null) {
                    onSizeChanged(getWidth(), getHeight(), getWidth(), getWidth());
                }
                // Bakes the picture into the bitmap once, so later fills see its outlines.
                if (kidBitmap != null && (!kidBitmapDrawn || kidBitmapNeedDrawn)) {
                    System.err.println("ooo::" + drawCanvas + "--" + kidBitmap + "---" + canvasPaint);
                    drawCanvas.drawBitmap(kidBitmap, null, imgRect, canvasPaint);
                    kidBitmapDrawn = true;
                    kidBitmapNeedDrawn = false;
                }
                Log.d("dsds", "called");
                isFirstTime = false;
                // Needs expPixels sized drawWidth × drawHeight, which onSizeChanged allocates.
                canvasBitmap.getPixels(MyConstant.expPixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
            }
            canvas.restore();

            super.dispatchDraw(canvas);
        }catch (Exception e){
            Log.d(logTag, "dispatchDraw: "+e);
            e.printStackTrace();
        }
    }

    /**
     * Sticker and trash sizes are derived from MyConstant.drawWidth as it stands at construction
     * time. A delayed runnable enables touch returns after 500 ms.
     */
    public DrawingPictureZoomable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (DrawActivity) context;
        this.drawingPicture = this;
        this.drawEraser = false; // Initialize drawEraser
        this.pendingTouch = false; // Initialize pendingTouch
        this.startDraw=false;
        selfReference = this;
        scaleGestureDetector=new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        mediaPlayer = new MyMediaPlayer(context);
        // Any nonzero saved choice counts as purchased.
        isPurchased = SharedPreference.getBuyChoise(getContext()) == 0 ? false : true;
        if (MyConstant.COlORING_BOOK_ID== 5) {
            isPurchased = true;
        }


        setupDrawing();
        defaultScaleX =1.0F;
        defaultScaleY =1.0F;
        defaultStickerX =  50;
        defaultStickerY =  50;
        STICKER_STARTING_HEIGHT = Math.round((float) MyConstant.drawWidth /4);
        STICKER_STARTING_WIDTH = Math.round((float) MyConstant.drawWidth /4);
        TRASH_ICON_NORMAL_SIZE = Math.round((float) MyConstant.drawWidth /5.3F);
        trashRect = new RectF();
        trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDraw=true;
            }
        }, 500);

    }


    /**
     * Works only on the first call across the app, through the static onSizeCalled counter; later
     * size changes keep the existing bitmap and arrays. The 720×960 fallback is overwritten right
     * after by w and h. For 720×960, each pixel array holds 691,200 ints. The activity's
     * insertBitmap is called once the arrays exist.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MyConstant.onSizeCalled++;
        if (MyConstant.onSizeCalled < 2) {
            if (MyConstant.drawWidth == 0 || MyConstant.drawHeight == 0) {
                MyConstant.drawWidth = 720;
                MyConstant.drawHeight = 960;
            }
            // The bitmap starts filled white, so fills treat untouched areas as white background.
            if (this.canvasBitmap == null || this.drawCanvas == null) {
                this.canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                this.drawCanvas = new Canvas(this.canvasBitmap);
                this.drawCanvas.drawColor(Color.WHITE);
            }

            MyConstant.drawWidth = w;
            MyConstant.drawHeight = h;
            MyConstant.pixels = new int[MyConstant.drawWidth * MyConstant.drawHeight];
            MyConstant.expPixels = new int[MyConstant.drawWidth * MyConstant.drawHeight];
            System.err.println("  MyConstant.pixels:" + MyConstant.pixels.length);
            DrawActivity.getDrawActivity().insertBitmap();
            Log.d(logTag, "Size changed W" + MyConstant.drawWidth + " H" + MyConstant.drawHeight);
        }
    }

    /**
     * The ring buffer is 5 slots long.
     */
    private final float[] recentScales = new float[5];  // The last 5 scale values, averaged to smooth zooming
    /**
     * Index of the slot the next scale value is written to.
     */
    private  int scaleIndex = 0;

    /**
     * The detectors run first, so onScaleBegin can mark the touch consumed before the UP arrives.
     * Actions not handled below (such as extra pointers going down) return false without
     * invalidating. Handled actions return startDraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);

        float touchX = event.getX();
        float touchY = event.getY();

        // The eraser ring follows the finger on every event.
        MyConstant.eraseX = touchX;
        MyConstant.eraseY = touchY;

        switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
                // Handle touch down
                isTwoFingerTouch = event.getPointerCount() >= 2;
                scaling = true;
                lastX = event.getX();
                lastY = event.getY();
                touchConsumed = true;

                // A lone finger starts with touchConsumed false, so lifting it without moving
                // counts as a tap.
                if (!isTwoFingerTouch && !canScroll) {
                        touchConsumed = false;
                        isDraw = true;
                        targetColor = 0;
                        mX = event.getX();
                        mY = event.getY();
                        if (isDraw && MyConstant.SELECTED_TOOL != 0) {
                            targetColor = 0;
                            // Stamps the old canvas plus any unbaked path through a temporary
                            // full-size copy before the new contour begins. This allocates a
                            // bitmap on every touch-down.
                            Bitmap tempBitmap = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas tempCanvas = new Canvas(tempBitmap);
                            tempCanvas.drawBitmap(canvasBitmap, 0, 0, null); // Copy existing content of your canvas to the temp canvas
                            tempCanvas.drawPath(drawPath, drawPaint); // Draw the previous path so it won't get erased

                            drawCanvas.drawBitmap(tempBitmap, 0, 0, null); // Draw temp canvas onto your main canvas
                            // moveTo followed by lineTo to the same point leaves a dot, thanks to
                            // the round caps, when the finger lifts without moving.
                            drawPath.moveTo(touchX, touchY);
                            drawPath.lineTo(touchX, touchY);
                            drawEraser = true;
                        }
                        activity.closePickerIfOpen();
                    }
                break;

            case MotionEvent.ACTION_MOVE:
                // Handle touch move

                isTwoFingerTouch = event.getPointerCount() >= 2;
                // Only the second MOVE of a gesture checks for a second finger before turning
                // drawing off.
                if (isTwoFingerTouch && moveCount == 1) {
                    drawSuppressed = false;
                    isDraw = false;
                }
                moveCount += 1;
                if (!isTwoFingerTouch && !canScroll) {
                    float x = event.getX();
                    float y = event.getY();
                    lastX = event.getX();
                    lastY = event.getY();
                    // Any single-finger move marks the touch consumed, so the lift will not fill
                    // or sparkle.
                    touchConsumed = true;

                    if (!isDraw) {
                        // Sticker dragging logic

                        if (selectedSticker != -1) {
                            moveSticker((int) x, (int) y);
                            showTrash = true;

                            // The trash image is decoded again on every move, to show the
                            // highlighted or the normal icon.
                            if (trashRect.contains((int) x, (int) y)) {
                                trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete_sel);
                            } else {
                                trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete);
                            }
                        } else {
                            showTrash = false;
                        }
                        if (mIsStickerResizing && selectedSticker != -1) {
                            moveSticker((int)x, (int)y);
                        }
                    }

                    if (isDraw && MyConstant.SELECTED_TOOL != 0) {
                        float dx = Math.abs(x - mX);
                        float dy = Math.abs(y - mY);
                        if (dx >= 0 || dy >= 0) {
                            // Quadratic segments end at the midpoint of the last two points. With
                            // (mX, mY) = (100, 100) and the finger at (120, 110), the curve runs
                            // to (110, 105) with (100, 100) as its control point.
                            drawPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                            mX = x;
                            mY = y;
                        } else {
                            Log.d("SingleFingerTouch" ,"YES");
                        }
                    } else {
                        Log.d("SingleFingerTouch" ,"YES");
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // The pointer count at UP includes the lifting finger, so a two-finger lift still
                // counts as two.
                isTwoFingerTouch = event.getPointerCount() >= 2;
                moveCount = 0;
                // Every lift ends the stroke: it is baked in, and later frames stamp an empty path
                // with whatever paint is chosen next.
                drawCanvas.drawPath(drawPath, drawPaint);
                drawPath.reset();
                drawEraser = false;
                // A drag or a tap alike drops a sticker on the trash and ends the selection.
                if (mStickers.size() > 0 && !isDraw) {
                    // Stickers are only checked while not drawing.
                    resetSticker((int) event.getX(), (int) event.getY());
                }
                showTrash = false;

                // Sparkles, sound and fill happen only for a single-finger tap that no move or
                // pinch consumed.
                if (!isTwoFingerTouch && !touchConsumed) {
                    try {
                        setPointOfSparkImage(mX,mY);
                        activity.mediaPlayer.playColorRandomSound();
                        startOneShotParticle(DrawActivity.iv);
                        if (isDraw && MyConstant.SELECTED_TOOL == 0) {
                            // Bakes the picture first, so its lines bound the fill.
                            if (kidBitmap != null && (!kidBitmapDrawn || kidBitmapNeedDrawn)) {
                                drawCanvas.drawBitmap(kidBitmap, null, imgRect, canvasPaint);
                                kidBitmapDrawn = true;
                                kidBitmapNeedDrawn = false;
                            }

                            // The fill works through MyConstant.pixels. The pixels are copied out
                            // here and written back after the fill.
                            canvasBitmap.getPixels(MyConstant.pixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
                            // Samples the colour under the tap as the region to replace.
                            targetColor = canvasBitmap.getPixel((int) mX, (int) mY);
                            int red = android.graphics.Color.red(targetColor);
                            int green = android.graphics.Color.green(targetColor);
                            int blue = android.graphics.Color.blue(targetColor);
                            // Only equal-channel colours below 255 are checked, and alpha is
                            // ignored. (128,128,128) becomes white, so it fills like the
                            // background. (0,0,0) is an outline, so the method returns false with
                            // no fill, no texture reset and no redraw.
                            if (red < 255 && red == green && red == blue) {
                                if (red > 0) {
                                    targetColor = Color.WHITE; //treat grey as background
                                } else {
                                    return false;
                                }
                            }
                            invalidate();
                            // A tolerance of 60 lets the fill also spread over the colour
                            // variations around outlines.
                            QueueLinearFloodFiller filler = new QueueLinearFloodFiller(targetColor, MyConstant.DRAW_COLOR);
                            filler.setTolerance(60);
                            filler.floodFill((int) mX, (int) mY);
                            canvasBitmap.setPixels(MyConstant.pixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);

                        } else if (isDraw && MyConstant.SELECTED_TOOL == 1) {
                            // For tool 1, the tap's dot is baked again and the path reset.
                            drawCanvas.drawPath(drawPath, drawPaint);
                            drawPath.reset();
                            drawEraser = false;
                        }
                        // With a picture loaded, leave the texture state untouched
                        if (isDraw && this.kidBitmap != null) {
                            // Leaves the switch straight from inside the try, skipping the texture
                            // reset below but still reaching the final invalidate.
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no stickers on the canvas and texture mode flagged, a tap drops back to
                    // plain colours: fill type 0, its palette and the default colour.
                    if (mStickers.isEmpty() && DrawActivity.useTexture) {
                        DrawActivity.useTexture = false;
                        isDraw = true;
                        MyConstant.TYPE_FILL = 0;
                        List<Data> data = activity.getFillTypeDate(MyConstant.TYPE_FILL);
                        activity.setBottomColorLayout(data);
                        activity.setDefaultColor();
                        DrawActivity.ispatternClicked = false;
                    }
                }
                // Invalidate the view to trigger a redraw.
                invalidate();

                break;

            default:
                return false;
        }

        // Two-finger events skip this redraw; zooming moves zoomFrame instead.
        if (!isTwoFingerTouch) {
            invalidate();
        }
        return this.startDraw;
    }

    /**
     * True from a non-fill touch-down until the lift. dispatchDraw shows the eraser ring and plays
     * its sound only while it is set and tool 2 is selected.
     */
    private boolean drawEraser;

    /**
     * With no sticker selected, nothing is removed and no sound plays.
     */
    public void removeSticker() {
        if (this.selectedSticker != -1) {
            // Removes by index, because selectedSticker is an int position.
            this.mStickers.remove(this.selectedSticker);
            invalidate();
            mediaPlayer.playSound(R.raw.whoose);
        }
    }

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Turns pinch gestures into zoomFrame scaling, smoothed over the last five values.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(@NonNull ScaleGestureDetector detector) {
            // The scale factor is accumulated multiplicatively across the detector's steps.
            scaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            scaleFactor = Math.max(1.0f, Math.min(scaleFactor, 2.0f));

            // A ring of the last five values. When it is full, 1.0, 1.1, 1.2, 1.3 and 1.4 give a
            // scale of 1.2; until then only the filled slots count.
            recentScales[scaleIndex] = scaleFactor;
            // Wraps the index after the fifth slot, so the oldest value is overwritten first.
            scaleIndex = (scaleIndex + 1) % recentScales.length;

            float averageScale = 0;
            int filled = 0;
            for (float s : recentScales) {
                averageScale += s;
                if (s != 0) filled++;
            }
            // Every stored value is at least 1 after the clamp, so filled counts exactly the slots
            // written so far. It is never zero here, because one slot was just written.
            averageScale /= filled;

            // Applying the average scale to the zoomFrame
            activity.zoomFrame.setPivotX(detector.getFocusX());
            activity.zoomFrame.setPivotY(detector.getFocusY());

            activity.zoomFrame.setScaleX(averageScale);
            activity.zoomFrame.setScaleY(averageScale);

            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
            Log.d("DRAWING_PIC_ZOOM", "Scale Factor Begin"+ scaleFactor+" / "+detector.getScaleFactor());
            scaling = !scaling;
            touchConsumed = true;
            return true;
        }

        @Override
        public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
            // Resets scaling to true, which blocks panning until the next pinch starts.
            super.onScaleEnd(detector);
            scaling = true;
        }

    }

/**
 * Supplies down and scroll callbacks; scrolling pans zoomFrame while zoomed.
 */
private class GestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(@NonNull MotionEvent e) {
        return true;

    }

    @Override
    public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        if (!scaling) {
            // Movement in view coordinates
            translateX -= distanceX / scaleFactor;
            translateY -= distanceY / scaleFactor;

            // Calculate the valid range of translation values based on the current zoom
            translateX = Math.max(0, Math.min(translateX, getWidth() * (scaleFactor - 1)));
            translateY = Math.max(0, Math.min(translateY, getHeight() * (scaleFactor - 1)));

            // Instead of just invalidating the current view, update the position of zoomFrame
            activity.zoomFrame.setTranslationX(translateX);
            activity.zoomFrame.setTranslationY(translateY);

            invalidate();
        }
        return true;
    }

}

    public   void setUpColorAfterEraserSelected(){



    }



    /**
     * Clears the canvas to white, or creates it through onSizeChanged if none exists yet, and
     * marks the picture as not yet baked so the next tap or first-time frame bakes it.
     */
    public void setKidsImage() {
        invalidate();
        if (canvasBitmap != null) {
            canvasBitmap.eraseColor(Color.WHITE);
        } else {
            onSizeChanged(MyConstant.drawWidth, MyConstant.drawHeight, MyConstant.drawWidth, MyConstant.drawHeight);
        }
        kidBitmapDrawn = false;
    }

    /**
     * Clearing the shader switches the brush from a pattern back to a solid colour.
     */
    public void setPathColor(int color) {
        System.err.println("color cliked inside color");
        drawPaint.setShader(null);
        drawPaint.setColor(color);
    }

    /**
     * Looks the drawable up by name and tiles it as the brush shader. The paint colour is set to
     * opaque white so that the paint's alpha leaves the pattern fully opaque. The pattern's size
     * and a same-size copy are published in MyConstant.
     */
    public void setPattern(String fileName) {
        System.err.println("color cliked inside pattern");
        invalidate();
        int patternId = getResources().getIdentifier(fileName, "drawable", activity.getPackageName());
        Bitmap patternBitmap = BitmapFactory.decodeResource(getResources(), patternId);
        BitmapShader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawPaint.setColor(Color.WHITE);
        drawPaint.setShader(shader);
        int w = patternBitmap.getWidth();
        int h = patternBitmap.getHeight();
        MyConstant.PP_WIDTH = w;
        MyConstant.PP_HEIGHT = h;
        if (MyConstant.selectedPatternBitmap != null) {
            MyConstant.selectedPatternBitmap = null;
        }
        MyConstant.selectedPatternBitmap = Bitmap.createScaledBitmap(patternBitmap, MyConstant.PP_WIDTH, MyConstant.PP_HEIGHT, false);
    }

    /**
     * An empty name removes the texture; otherwise the texture is scaled to the view's current
     * size. Drawing is turned off afterwards. A failure is printed and leaves isDraw and the
     * texture as they were.
     */
    public void setTexture(String fileName) {
        try {
            if (fileName.equals("")) {
                this.textureBitmap = null;
            } else {
                this.textureBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(fileName, "drawable", this.activity.getPackageName())), getWidth(), getHeight(), false);
            }
            this.isDraw = false;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the page: a fresh path, a cleared bitmap, no stickers or texture, the default fill
     * palette and colour. It then re-whitens the canvas and sets isFirstTime so the next frame
     * rebakes the picture. Only a NullPointerException is caught.
     */
    public void startNew() {
        try {
            this.isDraw = true;
            this.isFirstTime = true;
            drawPath = new Path();
            // CLEAR makes the bitmap transparent; setKidsImage below fills it with white again.
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.mStickers.clear();
            this.textureBitmap = null;
            MyConstant.TYPE_FILL = 0;
            List<Data> data = activity.getFillTypeDate(MyConstant.TYPE_FILL);
            activity.setBottomColorLayout(data);
            activity.setDefaultColor();
            DrawActivity.ispatternClicked = false;
            setKidsImage();
            invalidate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires five one-shot bursts from the view, each with its own drawable, lifetime in
     * milliseconds and speed range. Their counts of 4, 3, 2, 4 and 3 give sixteen particles in
     * all.
     */
    public void startOneShotParticle(View v) {
        new ParticleSystem(activity, 5, R.drawable.spark_bluedot, 200)
                .setSpeedRange(0.45f, 0.75f)
                .oneShot(v, 4);

        new ParticleSystem(activity, 5, R.drawable.effect_star1, 300)
                .setSpeedRange(0.35f, 0.7f)
                .oneShot(v, 3);

        new ParticleSystem(activity, 5, R.drawable.effect_star2, 400)
                .setSpeedRange(0.3f, 0.68f)
                .oneShot(v, 2);

        new ParticleSystem(activity, 5, R.drawable.effect_star3, 250)
                .setSpeedRange(0.42f, 0.6f)
                .oneShot(v, 4);

        new ParticleSystem(activity, 5, R.drawable.spark_yellowdot, 350)
                .setSpeedRange(0.37f, 0.65f)
                .oneShot(v, 3);

    }

}
