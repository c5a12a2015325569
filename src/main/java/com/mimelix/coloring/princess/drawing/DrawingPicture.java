/*
 * A view that holds a colouring page as an off-screen bitmap and edits it by touch. With tool 0 a
 * tap can flood-fill the tapped region through the shared MyConstant.pixels array. Other tools
 * build a smoothed Path that is stamped onto the bitmap, and tapped stickers can be dragged onto a
 * trash icon to remove them. onSizeChanged creates canvasBitmap, drawCanvas and the shared pixel
 * arrays; dispatchDraw then layers the bitmap, the line art in kidBitmap, an optional texture,
 * stickers and the trash icon on every frame. onTouchEvent passes every event to a GestureDetector
 * and a ScaleGestureDetector, which pan and scale the activity's zoomFrame for two-finger
 * gestures, and then runs its own switch. Flags such as isDraw, isTwoFingerTouch, scrolled and the
 * static MyConstant.sticketMoving choose the path a gesture takes, and much of the state lives in
 * static MyConstant and DrawActivity fields shared with the activity.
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
import android.os.Build;
import android.os.Bundle;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

public class DrawingPicture extends View {

    /**
     * Gate for touch edits. addNewSticker, setTexture, a two-finger scroll, or a second finger on
     * the second event of a gesture clear it; a single-finger ACTION_DOWN, startNew and the
     * texture reset set it again.
     */
    public boolean isDraw = true;
    /**
     * Off-screen image that fills, strokes, the divider line and the baked line art are painted
     * into through drawCanvas; dispatchDraw scales it into rectf on every frame.
     */
    public Bitmap canvasBitmap;
    /**
     * Line-art image, not assigned in this class; it is drawn over the canvas bitmap on every
     * frame and also baked into canvasBitmap when kidBitmapDrawn is false or kidBitmapNeedDrawn is
     * true.
     */
    public Bitmap kidBitmap;
    /**
     * isFirstTime makes the next dispatchDraw bake the line art and snapshot the pixels into
     * expPixels. kidBitmapDrawn records that the line art is already in canvasBitmap, and
     * kidBitmapNeedDrawn asks for it to be baked again after a stroke.
     */
    public boolean isFirstTime = true, kidBitmapDrawn, kidBitmapNeedDrawn;
    /**
     * Frame counter that dispatchDraw cycles through 1..99 and back to 0; the eraser sound plays
     * when it is 0, 30, 60 or 90, so four times per hundred frames while erasing.
     */
    public int gapPlaySound = 0;
    /**
     * Both rects are reset on every frame. rectf covers the whole drawing area; imgRect is the
     * line-art area, which is shorter by drawHeight/15 when not purchased.
     */
    public RectF rectf = new RectF(), imgRect = new RectF();
    public boolean mIsStickerResizing;
    private FirebaseAnalytics firebaseAnalytics;
    boolean isPurchased;
    MyMediaPlayer mediaPlayer;
    /**
     * selectedStickerIndex is -1 when no sticker is held; lastTouchX/Y is the previous point of a
     * sticker drag.
     */
    int targetColor, touchStepCount, lastTouchX, lastTouchY, selectedStickerIndex = -1;
    int pointerCount;
    float brushWidth = 8.0f, fillLimit = 500.0f;
    float defaultScaleX, defaultScaleY, minStickerWidth, minStickerHeight;
    float zoomScale = 1.0f;
    Bitmap trashBitmap;
    private Paint drawPaint, linePaint, canvasPaint, circlePaint;
    private Path drawPath;
    private Canvas drawCanvas;
    /**
     * Last touch point. It is the quad control point while stroking, and on ACTION_UP the fill
     * seed and the spark position.
     */
    private float mX, mY;
    /**
     * Overlay that setTexture stretches to the view size; it is drawn above the line art and under
     * the stickers, and null means none.
     */
    private Bitmap textureBitmap = null;
    /**
     * Makes the pinch-zoom analytics event fire only once for each view instance.
     */
    private boolean zoomed = false;
    private float width = 8.0f;
    /**
     * Becomes true 500 ms after construction. Until then onTouchEvent returns false, so Android
     * sends no further events of a gesture that began in that window.
     */
    private boolean startDraw = false;

    boolean isScaling;
    final String logTag       = "STICKER_TEST";
    /**
     * Stickers in draw order, so later ones paint over earlier ones. The ACTION_DOWN hit test
     * walks the same order and selects the earliest-added sticker under the finger.
     */
    private final ArrayList<Sticker> mStickers = new ArrayList<Sticker>();
    private static final int MIN_STICKER_WIDTH = 50;
    private static final int MIN_STICKER_HEIGHT = 50;

    private static final int        SIZE_CHANGE_SPEED     = 2;
    /**
     * These sizes are overwritten in the constructor from MyConstant.drawWidth. Being static,
     * every instance shares the last values set.
     */
    private static       int        STICKER_STARTING_WIDTH = 300;
    private static       int        STICKER_STARTING_HEIGHT = 300;
    private static       int        TRASH_ICON_NORMAL_SIZE   = 44;
    private static final int        TRASH_ICON_ENLARGED_SIZE   = 55;
    private              boolean    showTrash            = false;
    DrawActivity activity;
    boolean zoomLocked;
     /*Touch Zoom In - Zoom Out*/


    private final DrawingPicture drawingPicture;

    // Scaling Gesture Detector
    private ScaleGestureDetector scaleGestureDetector;
    private float scaleFactor = 1.0f;
    private float translateX = 0f;
    private float translateY = 0f;
    private GestureDetector gestureDetector;
    private boolean isTwoFingerTouch = false;
    boolean drawPending = false;
    /**
     * Set by any single-finger move or by a scale start. On ACTION_UP it chooses between the tap
     * branch and the after-drag branch.
     */
    boolean scrolled;
    /**
     * Move events a stroke needs. Below this count the path keeps restarting at the finger, and it
     * is dropped on lift.
     */
    private static final int minimumMovements = 3;

    /**
     * Hit area and draw area of the trash icon, recomputed in every dispatchDraw.
     */
    RectF trashRect;
    /**
     * Set when a stroke starts on ACTION_DOWN and cleared on lift. With tool 2 it makes
     * dispatchDraw show the eraser ring and play the eraser sound.
     */
    private boolean drawEraser;


    /**
     * Sets up paints, gesture detectors and the sticker and trash sizes. If MyConstant.drawWidth
     * is still zero at this point, those sizes come out as zero.
     */
    public DrawingPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a DrawActivity, or this cast throws ClassCastException during
        // inflation.
        activity = (DrawActivity) context;
        drawingPicture = this;
        drawEraser = false;
        zoomLocked = false;
        startDraw = false;
        zoomed = false;

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mediaPlayer = new MyMediaPlayer(getContext());

        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());

        // Any non-zero stored choice counts as purchased, which removes the bottom band and
        // divider line.
        isPurchased = (SharedPreference.getBuyChoise(getContext() )!=0);

        // Book id 5 is treated as purchased whatever the stored choice is.
        if(MyConstant.COlORING_BOOK_ID == 5){
            isPurchased = true;
        }

        setupDrawing();
        defaultScaleX = 1.0f;
        defaultScaleY = 1.0f;
        minStickerWidth = MIN_STICKER_WIDTH;
        minStickerHeight = MIN_STICKER_HEIGHT;
        // With drawWidth 1080, stickers are 270 px square and the trash icon is round(1080/5.3) =
        // 204 px.
        STICKER_STARTING_HEIGHT = Math.round(MyConstant.drawWidth/4f);
        STICKER_STARTING_WIDTH = Math.round(MyConstant.drawWidth/4f);
        TRASH_ICON_NORMAL_SIZE = Math.round(MyConstant.drawWidth/5.3f);
        trashRect    = new RectF();

        trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete);
        // Posted on the main looper, so startDraw flips on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startDraw = true;
            }
        } , 500);

    }

    /*To log the pinch zoom event into FireBase*/
    private void logEventIntoConsole(){

        // One analytics event per call, tagged with a content type.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Pinch_Zoom");
        firebaseAnalytics.logEvent("Zoom_Event", params);
    }

    /*Moving the Sticker */
    private void moveSticker(int x, int y){
        // Moves by the change since the previous touch, not to the touch point, so the grab offset
        // inside the sticker stays the same; adjustRect then keeps it inside rectf.
        int deltaX = x - lastTouchX;
        int deltaY = y - lastTouchY;
        lastTouchX = x;
        lastTouchY = y;

        // Callers check for -1; this test guards only the upper bound of the index.
        if (selectedStickerIndex < mStickers.size()) {
            mStickers.get(selectedStickerIndex).x = mStickers.get(selectedStickerIndex).x+deltaX;
            mStickers.get(selectedStickerIndex).y = mStickers.get(selectedStickerIndex).y +deltaY;
            mStickers.get(selectedStickerIndex).adjustRect();
        }
    }

    private void resetSticker(int x, int y){
        // removeSticker reads selectedStickerIndex, so the removal has to happen before the index
        // is cleared below.
        if (trashRect.contains(x,y)) {
            removeSticker();
        }
        // The selection is cleared whether or not the sticker was dropped on the trash.
        selectedStickerIndex = -1;
        mIsStickerResizing = false;
    }

    private void setDefaultBrushSize(){
        // Writes the shared static brush size, so the activity sees the reset as well.
        MyConstant.BRUSH_SIZE = MyConstant.TYPE_BRUSH_SIZE1;
        drawPaint.setStrokeWidth(MyConstant.BRUSH_SIZE);
    }
    // set the point of firework/star at the time of touch
    private void setPointOfSparkImage(float x, float y){
        // Moves the static spark view so that startOneShotParticle emits from the touch point.
        DrawActivity.iv.setX(x);
        DrawActivity.iv.setY(y);
    }

    /**
     * drawPaint strokes with round joins and caps, used for pens, patterns and the eraser.
     * circlePaint draws the eraser ring, linePaint the divider line, and canvasPaint filters and
     * dithers the scaled bitmaps.
     */
    private void setupDrawing() {
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        // Rounds sharp corners between path segments with a 10 px radius, which softens jagged
        // finger strokes.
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

        canvasPaint.setAntiAlias(true);
        canvasPaint.setFilterBitmap(true);
        canvasPaint.setDither(true);
        setDefaultBrushSize();
    }
    /*Sticker class*/


    private class Sticker {

        Bitmap bitmap;
        Paint  paint;
        int    x, y;
        int    resourceId;
        Rect   bounds;

        /**
         * bounds starts at x,y with the current shared sticker size.
         */
        Sticker(Bitmap bitmap,int resourceId, int x, int y) {

            paint = new Paint();
            paint.setAntiAlias(true); // turn on at least 1 to get rid of jagged edges
            this.x = x;
            this.y = y;
            this.bitmap = bitmap;
            this.resourceId = resourceId;

            bounds = new Rect(x, y, x + STICKER_STARTING_WIDTH , y + STICKER_STARTING_HEIGHT);
        }
        public void adjustRect() {

            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            // Left and top are clamped first, then right and bottom, by the size every frame draws
            // the sticker at. With rectf.right 1080, width 270 and x 900, right becomes 1080 and x
            // becomes 810.
            int right = x+STICKER_STARTING_WIDTH;
            if(right > rectf.right){
                right = (int) rectf.right;
                x = right - STICKER_STARTING_WIDTH;
            }
            int bottom = y+STICKER_STARTING_HEIGHT;
            if(bottom > rectf.bottom){
                bottom = (int) rectf.bottom;
                y = bottom - STICKER_STARTING_HEIGHT;
            }

            // dispatchDraw also rebuilds bounds from x,y on every frame; updating it here keeps
            // the ACTION_DOWN hit test current between frames.
            bounds.left   = x;
            bounds.top    = y;
            bounds.right  = right;
            bounds.bottom = bottom;
        }
    }
    // add new sticker
    public void addNewSticker(int resID) {
        // A zero resource id adds nothing.
        if (resID != 0) {

            // Stops edits until the next single-finger ACTION_DOWN sets isDraw again.
            isDraw = false;
            Log.d(logTag, "addNewSticker: adding new sticker to canvas.");
            Bitmap      bitmap = BitmapFactory.decodeResource(getResources(), resID);
            // New stickers start at the left edge, 200 px down.
            Sticker sticker = new Sticker(bitmap,resID,0,200);
            mStickers.add(sticker);
            invalidate();
        }
    }

    private static float seek_cos_X, seek_cos_Y;
    @Override
    protected void dispatchDraw(Canvas canvas) {

        canvas.drawColor(Color.WHITE);

        // Covers a draw that runs before onSizeChanged; that method does its work only while its
        // shared counter is still low.
        if(drawCanvas == null){
            onSizeChanged(getWidth(),getHeight(),getWidth(),getWidth());
        }
        try {
            // Square at the bottom-left, raised by drawHeight/50. With drawHeight 1500 and size
            // 204, it spans y 1266..1470 and x 0..204.
            trashRect.set(0, MyConstant.drawHeight - TRASH_ICON_NORMAL_SIZE-MyConstant.drawHeight/50f, TRASH_ICON_NORMAL_SIZE, MyConstant.drawHeight-MyConstant.drawHeight/50f);
            rectf.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
            if(!isPurchased){
                // With drawHeight 1500 the line art ends at 1500 - 100 = 1400, above the divider
                // line.
                imgRect.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight-Math.round(MyConstant.drawHeight/15f));
            }
            else{
                imgRect.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
            }
            gapPlaySound++;
            if(gapPlaySound==100){
                gapPlaySound=0;
            }
            canvas.save();

            // The live stroke reaches drawCanvas only after more than minimumMovements
            // single-finger moves.
            if (MyConstant.fingerMovingCounter >  minimumMovements) {

                Log.d("Is_Drawing" , "Drawing in Dispatch Draw");
                // The growing path is painted into the bitmap again on every frame, so the stroke,
                // or the white eraser stroke, shows while the finger is still moving.
                drawCanvas.drawPath(drawPath, drawPaint);
            }
            // Scaled into rectf, the MyConstant size, not the view's own bounds.
            canvas.drawBitmap(canvasBitmap, null, rectf, canvasPaint);

            if(!isPurchased)
            {
                canvas.drawLine(0, MyConstant.drawHeight-Math.round(MyConstant.drawHeight/15f), MyConstant.drawWidth, MyConstant.drawHeight-Math.round(MyConstant.drawHeight/15f), linePaint);
                // The line is also baked into the bitmap, so it is part of the pixels the fill
                // reads.
                drawCanvas.drawLine(0, MyConstant.drawHeight-Math.round(MyConstant.drawHeight/15f), MyConstant.drawWidth, MyConstant.drawHeight-Math.round(MyConstant.drawHeight/15f), linePaint);
            }

            // Ring drawn as a black disc with a white disc at 90% of the radius on top; with
            // eraseR 40 that leaves a 4 px black ring.
            if(MyConstant.SELECTED_TOOL == 2 && drawEraser){
                if(gapPlaySound%30==0){
                    mediaPlayer.playSound(R.raw.eraser);
                }

                // Drops any pattern shader so the eraser paints plain white.
                drawPaint.setShader(null);

                circlePaint.setColor(Color.BLACK);
                canvas.drawCircle(MyConstant.eraseX,MyConstant.eraseY,MyConstant.eraseR,circlePaint);
                circlePaint.setColor(Color.WHITE);
                canvas.drawCircle(MyConstant.eraseX,MyConstant.eraseY,(float)(MyConstant.eraseR*.9),circlePaint);
            }

            // Drawn over the bitmap on every frame, so strokes never cover the outlines on screen.
            if(kidBitmap != null)
                canvas.drawBitmap(kidBitmap, null, imgRect, canvasPaint);

            if(textureBitmap != null)
                canvas.drawBitmap(textureBitmap,null,rectf,canvasPaint);

            // Draw Stickers
            if (mStickers.size() > 0) {
                for (Sticker sticker : mStickers) {
                    // The rect is rebuilt from x,y and the current shared size, so a change to the
                    // static size applies to existing stickers too.
                    sticker.bounds.set(sticker.x, sticker.y, sticker.x + STICKER_STARTING_WIDTH , sticker.y + STICKER_STARTING_HEIGHT);
                    canvas.drawBitmap(sticker.bitmap, null, sticker.bounds, sticker.paint);
                }
            }

            if (showTrash) {
                // A null paint draws the icon unfiltered.
                canvas.drawBitmap(trashBitmap, null, trashRect, null);
            }



            if(isFirstTime)
            {
                if(drawCanvas == null){
                    onSizeChanged(getWidth(),getHeight(),getWidth(),getWidth());
                }

                if (kidBitmap != null && (!kidBitmapDrawn || kidBitmapNeedDrawn )) {
                    System.err.println("ooo::"+ drawCanvas+ "--"+kidBitmap+ "---"+  canvasPaint);
                    // Baking the line art into the bitmap puts the outlines into the pixels the
                    // flood fill reads.
                    drawCanvas.drawBitmap(kidBitmap, null, imgRect, canvasPaint);
                    kidBitmapDrawn = true;
                    kidBitmapNeedDrawn =false;
                }

                Log.d("dsds" , "called");
                isFirstTime = false;
                // Snapshot with stride drawWidth; the array is sized drawWidth*drawHeight in
                // onSizeChanged, so the bitmap must be at least that size.
                canvasBitmap.getPixels(MyConstant.expPixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);

            }
            canvas.restore();
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Log.d("STICKER_TEST", "dispatchDraw: "+e);
            e.printStackTrace();
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MyConstant.onSizeCalled++;

        if(MyConstant.onSizeCalled < 2)
        {
            if(MyConstant.drawWidth ==0 || MyConstant.drawHeight==0){
                MyConstant.drawWidth = 700;
                MyConstant.drawHeight = 700;
            }

            if (canvasBitmap == null || drawCanvas == null) {
                // The bitmap is made at the view size w×h and cleared to white.
                canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawCanvas = new Canvas(canvasBitmap);
                drawCanvas.drawColor(Color.WHITE);
            }

            MyConstant.drawWidth = w;
            MyConstant.drawHeight = h;

            // Both pixel arrays are sized w*h so they match the bitmap for getPixels and
            // setPixels.
            MyConstant.pixels = new int[MyConstant.drawWidth * MyConstant.drawHeight];
            MyConstant.expPixels = new int[MyConstant.drawWidth * MyConstant.drawHeight];
            System.err.println("  MyConstant.pixels:"+ MyConstant.pixels.length);
            // Runs once the bitmap and arrays exist, so the activity can use them.
            DrawActivity.getDrawActivity().insertBitmap();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pointerCount = event.getPointerCount();
            // The detectors see every event, including those in zoom-button mode, so pinch and pan
            // keep working there.
            gestureDetector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);
            float touchX = event.getX();
            float touchY = event.getY();
            // The eraser ring follows the finger on every event.
            MyConstant.eraseX = event.getX();
            MyConstant.eraseY = event.getY();

            int touchAction = event.getAction();

            // In zoom-button mode the switch is skipped and no editing happens.
            if(!MyConstant.isZoomedButtonClicked){
                // ACTION_MASK strips the pointer index. ACTION_POINTER_DOWN, ACTION_POINTER_UP and
                // ACTION_CANCEL reach default and return false without invalidating.
                switch (touchAction & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mX= event.getX();
                        mY= event.getY();

                        isTwoFingerTouch = event.getPointerCount()>=2;

                        if(!isTwoFingerTouch && !canScroll){

                            scrolled = false;
                            isDraw = true;
                            targetColor = 0;
                            // Sticker hit testing happens only when MyConstant.sticketMoving is
                            // false, that is, in sticker mode.
                            if (!MyConstant.sticketMoving) {
                                for (int i =0; i< mStickers.size(); i++) {
                                    if (mStickers.get(i).bounds.contains((int) touchX, (int) touchY)) {
                                        Log.d("Sticker_Touched","touchEvent: touched a STICKER.");

                                        selectedStickerIndex = i;
                                        lastTouchX = (int) touchX;
                                        lastTouchY = (int) touchY;
                                        MyConstant.sticketMoving = false;
                                        Log.d("Selcted_Tool" , " Sected Tool is ->  " + MyConstant.SELECTED_TOOL);
                                        break;
                                    }
                                }
                            }

                            /*Draw with eraser if selected an eraser OR pen ! */
                            mX= event.getX();
                            mY= event.getY();
                            // Paints whatever drawPath still holds onto a copy of the bitmap,
                            // copies that back, and then starts a new contour at the finger.
                            if(isDraw && MyConstant.sticketMoving && MyConstant.SELECTED_TOOL != 0){
                                targetColor = 0;
                                Log.d("Pen_Selcted" , "Now drawing "  + MyConstant.SELECTED_TOOL);
                                Bitmap copyBitmap = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvasFromCopy = new Canvas(copyBitmap);
                                canvasFromCopy.drawBitmap(canvasBitmap, 0, 0, null);

                                canvasFromCopy.drawPath(drawPath, drawPaint);
                                drawCanvas.drawBitmap(copyBitmap,0,0,null);
                                drawPath.moveTo(touchX, touchY);
                                drawPath.lineTo(touchX,touchY);
                                drawEraser = true;
                            }
                            //If Eraser is selected ! Then use white paint to erase !
                            if(isDraw && MyConstant.sticketMoving && MyConstant.SELECTED_TOOL !=0)
                            {
                                // With a pattern chosen and a tool other than 2, the shader from
                                // setPattern stays and only the colour is set to white. Tool 2
                                // drops the shader and strokes white at ERASER_WIDTH.
                                drawPaint.setStrokeWidth(MyConstant.BRUSH_SIZE);
                                if(MyConstant.SELECTED_TOOL !=2 && ! DrawActivity.ispatternClicked)
                                {
                                    setPathColor(MyConstant.DRAW_COLOR);
                                }
                                else
                                {
                                    if(MyConstant.SELECTED_TOOL ==2) {
                                        drawPaint.setShader(null);
                                        drawPaint.setColor(Color.WHITE);
                                        Log.d("Bucket_Selcted" , "Now drawing");
                                        drawPaint.setStrokeWidth(MyConstant.ERASER_WIDTH);
                                    }
                                    else
                                        drawPaint.setColor(Color.WHITE);
                                }
                                drawPath.moveTo(touchX, touchY);
                                drawPath.lineTo(touchX,touchY);
                                drawEraser = true;
                            }
                            /*Draw with eraser if selected an eraser OR pen | END ! */
                        }

                        activity.closePickerIfOpen();
                        break;

                    case MotionEvent.ACTION_MOVE:

                            if(!isTwoFingerTouch){
                                // Only single-finger moves count toward minimumMovements.
                                MyConstant.fingerMovingCounter++;
                            }
                        Log.d("Touch_point" , " TouchX -> " + touchX + " TouchY -> " + touchY);
                        // On the first two moves the path restarts at the finger, so jitter at the
                        // start of a tap is not drawn. The third move keeps the path, and
                        // dispatchDraw paints it from the fourth.
                        if (MyConstant.fingerMovingCounter < minimumMovements) {
                            drawPath.reset();
                            drawPath.moveTo(touchX, touchY);
                        }
                        isTwoFingerTouch = event.getPointerCount()>=2;

                        // A second finger that arrives on the second event of a gesture cancels
                        // drawing for the rest of it. touchStepCount is cleared at the start of
                        // ACTION_UP.
                        if(touchStepCount ==1 && isTwoFingerTouch){
                            isDraw = false;
                            drawPending = false;
                        }
                        this.touchStepCount++;

                        if(!isTwoFingerTouch && !canScroll){
                            scrolled = true;

                            // Move a selected sticker
                            if (isDraw && !MyConstant.sticketMoving) {

                                 if (selectedStickerIndex != -1) {
                                     Log.d("Sticker_Moving1", String.valueOf(isDraw) +" " +String.valueOf(isDraw) +" " + String.valueOf(MyConstant.sticketMoving) +" " +String.valueOf(showTrash) );
                                     moveSticker((int) touchX,(int) touchY);
                                     showTrash = true;
                                     // The icon switches to its highlighted image while the finger
                                     // is over it; a bitmap is decoded on every move.
                                     if (trashRect.contains((int) touchX, (int) touchY)) {
                                         trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete_sel);
                                     }else {
                                         trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete);
                                     }
                                 } else {
                                     showTrash = false;
                                 }

                                 if (mIsStickerResizing && selectedStickerIndex != -1) {

                                     moveSticker((int) touchX,(int) touchY);
                                 }

                            }

                            if(isDraw && MyConstant.sticketMoving && MyConstant.SELECTED_TOOL != 0 ) {
                                float dx = Math.abs(touchX - mX);
                                float dy = Math.abs(touchY - mY);
                                if (dx >= 0 || dy >= 0){
                                    // Quadratic smoothing: the previous touch is the control point
                                    // and the midpoint is the end. With mX 100 and touchX 120 the
                                    // segment ends at x 110. The break leaves the switch, so the
                                    // segment is not added twice below.
                                    drawPath.quadTo(mX, mY, (touchX + mX) / 2, (touchY + mY) / 2);
                                    mX = touchX;
                                    mY = touchY;
                                    break;
                                }
                            }
                            Log.d("SingleFingerTouch", "YES");
                        }

                        // Reached with these conditions only when the block above did not break,
                        // which happens when canScroll is set.
                        if(!isTwoFingerTouch && isDraw && MyConstant.sticketMoving && MyConstant.SELECTED_TOOL != 0){
                            float dx = Math.abs(touchX - mX);
                            float dy = Math.abs(touchY - mY);
                            if (dx >= 0 || dy >= 0) {
                                drawPath.quadTo(mX, mY, (touchX + mX) / 2, (touchY + mY) / 2);
                                mX = touchX;
                                mY = touchY;
                            }
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        // The move count is taken before it is reset, for the stroke-length checks
                        // below.
                        int moves = MyConstant.fingerMovingCounter;
                        MyConstant.fingerMovingCounter = 0;
                        this.touchStepCount = 0;

                        isTwoFingerTouch = event.getPointerCount()>=2;
                        // A lift with isDraw set releases the held sticker, removing it if it is
                        // over the trash.
                        if (mStickers.size() > 0 && isDraw) {
                            resetSticker((int) touchX,(int) touchY);
                        }
                        showTrash = false;


                        // Tap branch: a single finger that never scrolled.
                        if ((!isTwoFingerTouch )&& !scrolled ) {
                            try {
                                setPointOfSparkImage(mX, mY);
                                activity.mediaPlayer.playColorRandomSound();
                                startOneShotParticle(DrawActivity.iv);

                                // Fill or stroke only in drawing mode with isDraw set.
                                if (isDraw && MyConstant.sticketMoving){

                                    if (MyConstant.SELECTED_TOOL == 0) {
                                        // The line art is baked in first, so the outlines are in
                                        // the pixels the fill reads.
                                        if (kidBitmap != null && (!kidBitmapDrawn || kidBitmapNeedDrawn )) {
                                            drawCanvas.drawBitmap(kidBitmap, null, imgRect, canvasPaint);
                                            kidBitmapDrawn = true;
                                            kidBitmapNeedDrawn =false;
                                        }

                                        // The fill works on the shared MyConstant.pixels array:
                                        // copied from the bitmap here and written back after
                                        // floodFill.
                                        canvasBitmap.getPixels(MyConstant.pixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
                                        Log.d("Color_Filler" , "Filing here 1");
                                        // mX,mY must lie inside the bitmap; otherwise getPixel
                                        // throws and the catch below ends the fill.
                                        targetColor = canvasBitmap.getPixel((int) mX, (int) mY);
                                        int r = Color.red(targetColor);
                                        int g = Color.green(targetColor);
                                        int b = Color.blue(targetColor);
                                        // A pure grey pixel with r below 255 is taken as the area
                                        // to fill. Light greys count as white, e.g. (128,128,128)
                                        // fills as if white was tapped, while pure black (0,0,0)
                                        // is outline and returns false at once. That early return
                                        // skips the final invalidate.
                                        if(r<255 && r==g && r==b){
                                            if(r>0) {
                                                targetColor = Color.WHITE;
                                            }
                                            else {
                                                return false;
                                            }
                                        }
                                        invalidate();
                                        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(targetColor, MyConstant.DRAW_COLOR);
                                        filler.setTolerance(60);
                                        filler.floodFill((int) mX, (int) mY);
                                        canvasBitmap.setPixels(MyConstant.pixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);

                                    } else {
                                            // A stroke with fewer than minimumMovements moves is
                                            // dropped, so a plain tap with a pen leaves no dot.
                                            if (moves < minimumMovements) {
                                                drawPath.reset();
                                                drawEraser = false;
                                            } else {
                                                drawCanvas.drawPath(drawPath, drawPaint);
                                                drawPath.reset();
                                                drawEraser = false;
                                            }

                                    }
                                    // This break leaves the switch. The texture reset in this
                                    // branch is skipped, but the invalidate after the switch
                                    // still runs.
                                    if (kidBitmap != null) {
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A tap with no stickers while a texture is in use returns to plain
                            // fill mode with the default colour.
                            if(mStickers.isEmpty() && DrawActivity.useTexture){

                                DrawActivity.useTexture = false;
                                isDraw = true;
                                MyConstant.TYPE_FILL = 0;
                                List<Data> data = activity.getFillTypeDate(MyConstant.TYPE_FILL);
                                activity.setBottomColorLayout(data);
                                activity.setDefaultColor();
                                DrawActivity.ispatternClicked = false;
                            }
                        }
                        else {
                            // After a drag or a two-finger lift; unlike the tap branch, this does
                            // not check isDraw.
                            try {
                                setPointOfSparkImage(mX, mY);
                                activity.mediaPlayer.playColorRandomSound();
                                startOneShotParticle(DrawActivity.iv);

                                if(MyConstant.sticketMoving){
                                    if (MyConstant.SELECTED_TOOL == 0) {
                                        Log.d("Color_Filler" , "Filing here 2");
                                        if (kidBitmap != null && (!kidBitmapDrawn || kidBitmapNeedDrawn )) {
                                            System.err.println("ooo::"+ drawCanvas+ "--"+kidBitmap+ "---"+  canvasPaint);
                                            drawCanvas.drawBitmap(kidBitmap, null, imgRect, canvasPaint);
                                            kidBitmapDrawn = true;
                                            kidBitmapNeedDrawn =false;
                                        }
                                        canvasBitmap.getPixels(MyConstant.pixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
                                        int fillColor = canvasBitmap.getPixel((int) mX, (int) mY);
                                        int r = Color.red(fillColor);
                                        int g = Color.green(fillColor);
                                        int b = Color.blue(fillColor);
                                        // Same grey rule as the tap branch: light greys fill as
                                        // white, and black returns false without filling.
                                        if(r<255 && r==g && r==b){
                                            if(r>0) {
                                                fillColor = Color.WHITE;
                                            }
                                            else {
                                                return false;
                                            }
                                        }
                                        invalidate();

                                        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(fillColor, MyConstant.DRAW_COLOR);
                                        filler.setTolerance(60);
                                        filler.floodFill((int) mX, (int) mY);
                                        canvasBitmap.setPixels(MyConstant.pixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
                                    }
                                    else {
                                            if (moves < minimumMovements) {
                                                kidBitmapNeedDrawn = true;
                                                // lineTo finishes the path at the last point, since
                                                // each quad ends only at a midpoint.
                                                // kidBitmapNeedDrawn makes the next fill bake the
                                                // line art over the stroke again.
                                                drawPath.lineTo(mX,mY);
                                                drawPath.reset();
                                                drawEraser = false;
                                            } else {
                                                kidBitmapNeedDrawn = true;
                                                drawPath.lineTo(mX,mY);
                                                drawCanvas.drawPath(drawPath, drawPaint);
                                                drawPath.reset();
                                                drawEraser = false;
                                            }
                                        Log.d("Color_Fill" , "Color NOT getting filled inner if-else  IsDraw -> " + isDraw + " Sticker Moving -> " + MyConstant.sticketMoving );

                                    }

                                    if (kidBitmap != null) {
                                        break;
                                    }

                                }
                                else{
                                    Log.d("Color_Fill" , "Color NOT getting filled  IsDraw -> " + isDraw + " Sticker Moving -> " + MyConstant.sticketMoving );
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        invalidate();
                        break;
                    default:
                        return false;
                }

                invalidate();

            }
        // false for the first 500 ms after construction, true afterwards.
        return startDraw;
    }


    /**
     * Removes the sticker at selectedStickerIndex and plays a sound; -1 does nothing.
     */
    public void removeSticker() {
        if (selectedStickerIndex != -1) {
            mStickers.remove(selectedStickerIndex);
            invalidate();
            mediaPlayer.playSound(R.raw.whoose);
        }
    }

    /**
     * Wipes the bitmap to white and marks the line art for baking again. Without a bitmap it calls
     * onSizeChanged, which does work only while its shared counter is low.
     */
    public void setKidsImage(){
        invalidate();
        if(canvasBitmap != null)
            canvasBitmap.eraseColor(Color.WHITE);
        else {onSizeChanged(MyConstant.drawWidth, MyConstant.drawHeight, MyConstant.drawWidth, MyConstant.drawHeight);
        }
        kidBitmapDrawn = false;


    }

    public void setPathColor(int color) {
        System.err.println("color cliked inside color");
        // Drops any pattern shader so the plain colour shows.
        drawPaint.setShader(null);
        drawPaint.setColor(color);
    }

    public void setPattern(String name) {
        System.err.println("color cliked inside pattern");

        invalidate();

        // Looks up the drawable by name in this app's package.
        int patternSource = getResources().getIdentifier(name, "drawable", activity.getPackageName());
        Bitmap patternBM = BitmapFactory.decodeResource(getResources(), patternSource);
        // Tiled in both directions across the stroke.
        BitmapShader myShader = new BitmapShader(patternBM, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Colour is set to white while the shader supplies the pixels.
        drawPaint.setColor(Color.WHITE);
        drawPaint.setShader(myShader);

        int width= patternBM.getWidth();
        int height = patternBM.getHeight();

        MyConstant.PP_WIDTH = width;
        MyConstant.PP_HEIGHT = height;

        if(MyConstant.selectedPatternBitmap!=null){
            MyConstant.selectedPatternBitmap = null;
        }

        // A copy at the pattern's own size is stored in the shared field for the activity.
        MyConstant.selectedPatternBitmap=Bitmap.createScaledBitmap(patternBM,MyConstant.PP_WIDTH,MyConstant.PP_HEIGHT, false);
    }

    /**
     * An empty name clears the texture, and any other name is stretched to the current view size.
     * Either way isDraw is cleared, and exceptions, including a null name, are caught and printed.
     */
    public void setTexture(String name) {
        try {
            if (!name.equals("")) {
                int texture = getResources().getIdentifier(name, "drawable", activity.getPackageName());
                textureBitmap = BitmapFactory.decodeResource(getResources(), texture);
                textureBitmap = Bitmap.createScaledBitmap(textureBitmap, getWidth(), getHeight(), false);
            } else {
                textureBitmap = null;
            }
            isDraw = false;
            invalidate();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears the bitmap, stickers, texture and fill selection, then setKidsImage whitens the
     * bitmap and isFirstTime makes the next frame bake the line art and snapshot the pixels. A
     * null drawCanvas is caught as NullPointerException.
     */
    public void startNew() {
        try {
            isDraw = true;
            isFirstTime = true;
            drawPath = new Path();

            // Clears to transparent; setKidsImage then paints it white.
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            mStickers.clear();
            textureBitmap = null;

            MyConstant.TYPE_FILL = 0;
            List<Data> data = activity.getFillTypeDate(MyConstant.TYPE_FILL);
            activity.setBottomColorLayout(data);
            activity.setDefaultColor();
            DrawActivity.ispatternClicked = false;

            setKidsImage();
            invalidate();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }



     /**
      * Five one-shot particle bursts from the anchor view, each with its own image, particle
      * lifetime and speed range.
      */
     public void startOneShotParticle(View anchor){
        new ParticleSystem(activity, 5, R.drawable.spark_bluedot, 200)
                .setSpeedRange(0.45f, 0.75f)
                .oneShot(anchor, 4);
        new ParticleSystem(activity, 5, R.drawable.effect_star1, 300)
                .setSpeedRange(0.35f, 0.7f)
                .oneShot(anchor, 3);
        new ParticleSystem(activity, 5, R.drawable.effect_star2, 400)
                .setSpeedRange(0.3f, 0.68f)
                .oneShot(anchor, 2);
        new ParticleSystem(activity, 5, R.drawable.effect_star3, 250)
                .setSpeedRange(0.42f, 0.6f)
                .oneShot(anchor, 4);
        new ParticleSystem(activity, 5, R.drawable.spark_yellowdot, 350)
                .setSpeedRange(0.37f, 0.65f)
                .oneShot(anchor, 3);
    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {

            // Pans only with two fingers and no pinch under way.
            if (!isScaling && isTwoFingerTouch) {
                isDraw = false;

                // Scroll distance is divided by the scale and doubled; at scale 2 a 10 px scroll
                // moves the frame by 10 px.
                float effectiveScrollX = (distanceX / scaleFactor)*2;
                float effectiveScrollY = (distanceY / scaleFactor)*2;

                translateX -= effectiveScrollX;
                translateY -= effectiveScrollY;

                float scaledWidth = getWidth() * scaleFactor;
                float scaledHeight = getHeight() * scaleFactor;

                // The limit is half the extra width: with width 1000 at scale 1.5 the frame pans
                // within ±250; at scale 1 the limit is 0, so there is no pan.
                float maxTranslateX = (scaledWidth - getWidth()) / 2;
                float maxTranslateY = (scaledHeight - getHeight()) / 2;

                float clampedTranslateX = Math.max(-maxTranslateX, Math.min(translateX, maxTranslateX));
                float clampedTranslateY = Math.max(-maxTranslateY, Math.min(translateY, maxTranslateY));

                 translateX = clampedTranslateX;
                 translateY = clampedTranslateY;

                activity.zoomFrame.setTranslationX(translateX);
                activity.zoomFrame.setTranslationY(translateY);

                invalidate();
            }

            return true;
        }

        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * A zero slot is empty; stored values are at least 1, so only unfilled slots read 0.
     */
    private final float[] recentScales = new float[5];
    private int scaleIndex = 0;
    private boolean canScroll;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(@NonNull ScaleGestureDetector detector) {
            // Scales only while the two-finger flag from the touch switch is set.
            if (isTwoFingerTouch) {
                isScaling = true;
                scaleFactor *= detector.getScaleFactor();
                // scaleFactor is kept between 1 and 2.
                scaleFactor = Math.max(1f, Math.min(scaleFactor, 2f));
                // The frame uses the mean of the last five stored values to damp jitter. Slots 1,
                // 1, 1.2, 1.4, 1.5 give 1.22. Until five are stored, only the filled slots count.
                recentScales[scaleIndex] = scaleFactor;
                scaleIndex = (scaleIndex + 1) % recentScales.length;
                float sum = 0;
                int filled = 0;
                for (float r : recentScales) {
                    sum += r;
                    if (r != 0) filled++;
                }
                float avg = sum / filled;

                // From API 28, resetPivot returns the pivot to the view's centre, so scaling is
                // about the middle of the frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.zoomFrame.resetPivot();
                }

                activity.zoomFrame.setScaleX(avg);
                activity.zoomFrame.setScaleY(avg);
                invalidate();
                // Logs the zoom event only on the first pinch.
                if(!zoomed){
                    zoomed = true;
                    logEventIntoConsole();
                }
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {

            Log.d(logTag, "Scale Factor Begin" + scaleFactor + " / " +  detector.getScaleFactor() );
            isScaling = !isScaling;
            scrolled = true;
            MyConstant.sticketMoving = true;
            return true;
        }

        @Override
        public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
            // Clears isScaling so that two-finger panning can resume.
            super.onScaleEnd(detector);
            isScaling = false;
        }
    }


}
