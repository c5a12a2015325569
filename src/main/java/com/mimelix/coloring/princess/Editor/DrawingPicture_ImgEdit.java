/*
 * Lets the user paint freehand strokes and place stickers that can be dragged and dropped on a
 * trash icon to delete them. onTouchEvent is the hub: in drawing mode (isDraw) it builds a
 * smoothed Path and, on lift, paints it into the shared canvasBitmap and stores it as a PathPoints
 * for undo and redo. In sticker mode it picks, drags and drops stickers. onDraw replays the saved
 * strokes, the stroke in progress, an optional texture overlay, the stickers and the trash icon,
 * in that order. Colour, brush size and canvas size come from MyConstant and ImageEditorActivity
 * statics, and drawCanvas exists only after the first onSizeChanged.
 */
package com.mimelix.coloring.princess.Editor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;

public class DrawingPicture_ImgEdit extends View {
    /**
     * Index into mStickers of the sticker being dragged, or -1 when none is selected.
     */
    int selectedStickerIndex = -1;
    public Bitmap kidBitmap;

    private ArrayList<Sticker> mStickers = new ArrayList<>();
    public boolean mIsStickerResizing = false;
    private Paint circlePaint;
    Bitmap trashIcon;
    MyMediaPlayer soundPlayer;
    private static final int MIN_STICKER_HEIGHT = 50, MIN_STICKER_WIDTH = 50;
    private static final int SIZE_CHANGE_SPEED = 2;
    private static int TRASH_ICON_NORMAL_SIZE = 44;
    private static int STICKER_STARTING_HEIGHT = 300, STICKER_STARTING_WIDTH = 300;
    private Bitmap textureBitmap = null;
    private boolean showTrash;
    RectF trashBounds;
    final String logTag = "STICKER_TEST";
    private Path drawPath;
    private Paint drawPaint;
    private Canvas drawCanvas;
    /**
     * Static, so it outlives this view and is reused by the next one instead of being reallocated.
     */
    public static Bitmap canvasBitmap = null;
    ImageEditorActivity activity;
    /**
     * True for painting strokes, false for sticker or texture interaction; touch handling branches
     * on it.
     */
    public boolean isDraw;
    /**
     * Last touch point of the current stroke, used as the control point for the next quadratic
     * segment.
     */
    private float mX;
    private float mY;
    /**
     * Changed only by ScaleListener and kept within [minWidth, maxWidth].
     */
    private float brushWidth = 8f, minWidth = 8f, maxWidth = 500f;

    /**
     * Finished strokes in drawing order; Undo and Redo move entries between this list and
     * undonePaths.
     */
    private ArrayList<PathPoints> paths = new ArrayList<PathPoints>();
    private ArrayList<PathPoints> undonePaths = new ArrayList<PathPoints>();

    public DrawingPicture_ImgEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the hosting Context to be an ImageEditorActivity, otherwise
        // construction throws ClassCastException.
        activity = (ImageEditorActivity) context;
        setupDrawing();
        isDraw = true;
        soundPlayer = new MyMediaPlayer(context);
        // Reassigns static sizes on each construction; for drawWidth 700, stickers start at 175 px
        // and the trash icon is 132 px (700 / 5.3 rounded).
        STICKER_STARTING_HEIGHT = Math.round(MyConstant.drawWidth / 4f);
        STICKER_STARTING_WIDTH = Math.round(MyConstant.drawWidth / 4f);
        TRASH_ICON_NORMAL_SIZE = Math.round(MyConstant.drawWidth / 5.3f);
        trashBounds = new RectF();

        Resources res = getResources();
        trashIcon = BitmapFactory.decodeResource(res, R.drawable.stick_delete);
        cleanUp();
    }

    /**
     * BitmapDrawables are scaled straight to the sticker start size. Other drawables are rendered
     * into a new bitmap of that size, or into a 1x1 bitmap when they report no intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), STICKER_STARTING_WIDTH, STICKER_STARTING_HEIGHT, false);
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1,
                    Bitmap.Config.ARGB_8888); // 1x1 fallback bitmap
        } else {
            bitmap = Bitmap.createBitmap(STICKER_STARTING_WIDTH, STICKER_STARTING_HEIGHT, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * This method is used for smooth movement of sticker. So to move a sticker
     * we just change its x and y co-ordinates.
     *
     * @param x _co-ordinate of touch event
     * @param y _co-ordinate of touch event
     */
    private void moveSticker(int x, int y) {
        // Moves by the delta since the previous touch rather than jumping to the finger, so the
        // grab offset inside the sticker is kept; lastTouchX/Y must be seeded on ACTION_DOWN.
        int dx = x - lastTouchX;
        int dy = y - lastTouchY;
        lastTouchX = x;
        lastTouchY = y;
        mStickers.get(selectedStickerIndex).x = mStickers.get(selectedStickerIndex).x + dx;
        mStickers.get(selectedStickerIndex).y = mStickers.get(selectedStickerIndex).y + dy;
        // Clamps the new position to the canvas and refreshes the hit-test bounds.
        mStickers.get(selectedStickerIndex).adjustRect();
    }

    private void resetSticker(int x, int y) {
        // Dropping with the finger inside the trash square deletes the sticker. The selection is
        // cleared either way.
        if (trashBounds.contains(x, y)) {
            removeSticker();
        }
        selectedStickerIndex = -1;
        mIsStickerResizing = false;
    }

    /**
     * Grows or shrinks each side by 4% times scale. For a 200 px side, scale 1.5 gives 200 + 12 =
     * 212, and scale 0.9 gives 200 - 7 = 193. A side that would fall below 50 keeps its current
     * size.
     */
    public static Bitmap resizeBitmap(Drawable drawable, Bitmap kidBitmap, float scale) {
        int w;
        int h;
        if (scale > 1) {
            w = kidBitmap.getWidth() + (int) (kidBitmap.getWidth() * 0.04 * (scale));
            h = kidBitmap.getHeight() + (int) (kidBitmap.getHeight() * 0.04 * (scale));
        } else {
            w = kidBitmap.getWidth() - (int) (kidBitmap.getWidth() * 0.04 * (scale));
            h = kidBitmap.getHeight() - (int) (kidBitmap.getHeight() * 0.04 * (scale));
        }

        if (w < DrawingPicture_ImgEdit.MIN_STICKER_WIDTH) {
            w = kidBitmap.getWidth();
        }

        if (h < MIN_STICKER_HEIGHT) {
            h = kidBitmap.getHeight();
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), w, h, false);
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void setDefaultBrushSize() {
        // Writes the shared MyConstant.BRUSH_SIZE, so the default also applies to later strokes
        // started from onTouchEvent.
        MyConstant.BRUSH_SIZE = 20;
        drawPaint.setStrokeWidth(MyConstant.BRUSH_SIZE);
    }

    private void setPointOfSparkImage(float x, float y) {
        ImageEditorActivity.iv.setX(x);
        ImageEditorActivity.iv.setY(y);
    }

    private void setupDrawing() {
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds sharp corners between path segments with a radius of 10.
        drawPaint.setPathEffect(new CornerPathEffect(10));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.BLACK);

        setDefaultBrushSize();
    }

    /**
     * Redo and Undo only move PathPoints between the two lists. Strokes already painted into
     * canvasBitmap at ACTION_UP stay there.
     */
    public void Redo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
    }

    public void Undo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    public void addNewSticker(int stickerId) {
        // Zero is what getIdentifier returns for an unknown name, so it is treated as "no
        // sticker".
        if (stickerId != 0) {
            // Adding a sticker switches touch handling into sticker mode.
            isDraw = false;
            Log.d(logTag, "addNewSticker: adding new sticker to canvas.");
            Resources res = getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, stickerId);
            // Arguments are height then width, matching resize_Bitmap's parameter order.
            Bitmap stickerBitmap = resize_Bitmap(bitmap, STICKER_STARTING_HEIGHT, STICKER_STARTING_WIDTH);
            // New stickers appear at x 0, y 200.
            Sticker sticker = new Sticker(stickerBitmap, stickerId, 0, 200);
            mStickers.add(sticker);
            invalidate();
        }
    }

    /**
     * Clears only the stroke history. canvasBitmap is wiped separately in startNew.
     */
    public void cleanUp() {
        paths.clear();
        undonePaths.clear();

    }

    public BitmapShader getPattern(String texture) {
        BitmapShader shader = null;
        System.err.println("color cliked inside pattern");
        invalidate();
        // Looks up a drawable by resource name in this package. The shader is null when the
        // decoded bitmap is null.
        int id = getResources().getIdentifier(texture, "drawable", activity.getPackageName());
        Log.d("PatternId", String.valueOf(id));
        Bitmap patternBMP = BitmapFactory.decodeResource(getResources(), id);
        if (patternBMP != null) {
            try {
                // REPEAT on both axes tiles the pattern across the whole stroke.
                shader = new BitmapShader(patternBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return shader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //trash icon destination
        trashBounds.set(MyConstant.drawWidth - TRASH_ICON_NORMAL_SIZE ,
                (MyConstant.drawHeight - TRASH_ICON_NORMAL_SIZE) - MyConstant.drawHeight / 50f,
                MyConstant.drawWidth ,
                MyConstant.drawHeight - MyConstant.drawHeight / 50f);
        // Each saved stroke is redrawn with its own colour, width and shader. The shader is reset
        // for plain strokes so an earlier pattern does not leak into them.
        for (PathPoints p : paths) {
            drawPaint.setColor(p.getColor());
            drawPaint.setStrokeWidth(p.getBrush_width());
            if (p.isIs_Pattern()) {
                try {
                    drawPaint.setShader(getPattern(p.getPattern_Name()));
                    Log.d("Color_PP1", String.valueOf(p.getPattern_Name()));
                    canvas.drawPath(p.getPath(), drawPaint);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                drawPaint.setShader(null);
                canvas.drawPath(p.getPath(), drawPaint);
            }

        }
        // The in-progress stroke uses the current global colour, size and pattern choice rather
        // than values saved per stroke.
        if (ImageEditorActivity.ispatternClicked) {
            drawPaint.setColor(MyConstant.DRAW_COLOR);
            drawPaint.setStrokeWidth(MyConstant.BRUSH_SIZE);
            try {
                drawPaint.setShader(getPattern(ImageEditorActivity.pattern));
                Log.d("Color_PP2", String.valueOf(getPattern(ImageEditorActivity.pattern)));
                canvas.drawPath(drawPath, drawPaint);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {

            drawPaint.setColor(MyConstant.DRAW_COLOR);
            drawPaint.setStrokeWidth(MyConstant.BRUSH_SIZE);
            drawPaint.setShader(null);
            canvas.drawPath(drawPath, drawPaint);
        }
        // The texture is painted above the strokes and below the stickers.
        if (textureBitmap != null) {
            canvas.drawBitmap(textureBitmap, 0, 0, null);
        }
        // draw stickers
        if (mStickers.size() > 0) {
            for (Sticker sticker : mStickers) {
                canvas.drawBitmap(sticker.bitmap, sticker.x, sticker.y, sticker.paint);
            }
        }

        if (showTrash) {
            // A null source rect draws the whole icon scaled into trashBounds.
            canvas.drawBitmap(trashIcon, null, trashBounds, null);
        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The counter is static in MyConstant, so the setup below runs only on the first size
        // change in the process. Later views keep the earlier canvasBitmap and dimensions.
        MyConstant.onSizeCalled++;

        if (MyConstant.onSizeCalled < 2) {
            if (MyConstant.drawWidth == 0 || MyConstant.drawHeight == 0) {
                MyConstant.drawWidth = 700;
                MyConstant.drawHeight = 700;
            }

            if (canvasBitmap == null) {
                canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            // A bitmap kept from an earlier view needs this view's canvas too.
            drawCanvas = new Canvas(canvasBitmap);

            // The real view size replaces the defaults set just above. The pixel buffer is sized
            // to match (w * h ints).
            MyConstant.drawWidth = w;
            MyConstant.drawHeight = h;
            MyConstant.pixels = new int[MyConstant.drawWidth * MyConstant.drawHeight];
            System.err.println("  MyConstant.pixels:" + MyConstant.pixels.length);
            ImageEditorActivity.getImageEditorActivity().insertBitmap();
        }


    }

    int lastTouchX;
    int lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        // Every touch position is published globally, whatever the mode.
        MyConstant.eraseX = x;
        MyConstant.eraseY = y;

        // ACTION_MASK strips the pointer index, so secondary-finger down/up events reach default
        // and return false without an invalidate.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The lowest index containing the touch wins. Where stickers overlap, that is the
                // one drawn underneath.
                if (!isDraw)
                    for (int i = 0; i < mStickers.size(); i++) {
                        // rect.contains() - detect touch on sticker boundary
                        if (mStickers.get(i).bounds.contains((int) x, (int) y)) {
                            Log.d(logTag, "touchEvent: touched a STICKER.");
                            selectedStickerIndex = i; // assigning the selected sticker (by user) index
                            lastTouchX = (int) x;
                            lastTouchY = (int) y;
                            break;
                        }
                    }

                if (isDraw) {
                    mX = event.getX();
                    mY = event.getY();
                    drawPaint.setStrokeWidth(MyConstant.BRUSH_SIZE);
                    System.err.println("test--4");
                    // Resets any pattern shader to a plain colour at stroke start; onDraw
                    // reapplies the pattern when ispatternClicked is set.
                    setPathColor(MyConstant.DRAW_COLOR);
                    System.err.println("test--5");
                    drawPath.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mStickers.size() > 0) {
                    if (!isDraw) {
                        resetSticker((int) x, (int) y);
                    }
                }
                showTrash = false;
                try {
                    if (isDraw) {
                        activity.mediaPlayer.playColorRandomSound();
                        // Ends the stroke at the last recorded point, not at the lift position.
                        drawPath.lineTo(mX, mY);
                        // Needs drawCanvas from onSizeChanged. Any exception here is caught below,
                        // and the stroke is then not saved.
                        drawCanvas.drawPath(drawPath, drawPaint);
                        if (ImageEditorActivity.ispatternClicked) {
                            paths.add(new PathPoints(drawPath, MyConstant.DRAW_COLOR, MyConstant.BRUSH_SIZE, true, ImageEditorActivity.pattern));
                        } else {
                            paths.add(new PathPoints(drawPath, MyConstant.DRAW_COLOR, MyConstant.BRUSH_SIZE, false, null));
                        }
                        // A new stroke ends the redo history.
                        undonePaths.clear();
                        // A fresh Path is needed because the PathPoints just stored keeps a
                        // reference to the old one.
                        drawPath = new Path();
                        drawPath.reset();
                        if (kidBitmap != null) {
                            // This break leaves the switch, so with a kidBitmap set the isDraw
                            // reset below is skipped after a stroke.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Once no stickers remain, touch returns to drawing mode.
                if (mStickers.isEmpty())
                    isDraw = true;
                break;
            case MotionEvent.ACTION_MOVE:

                if (!isDraw) {
                    if (selectedStickerIndex != -1) {
                        int touchX = (int) x;
                        int touchY = (int) y;
                        moveSticker(touchX, touchY);
                        showTrash = true;

                        // Swaps the trash image to its highlighted variant while the finger is
                        // over it.
                        if (trashBounds.contains(touchX, touchY)) {
                            trashIcon = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete_sel);
                        } else {
                            trashIcon = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete);
                        }
                    } else {
                        showTrash = false;
                    }
                    if (mIsStickerResizing) {
                        // Runs right after the drag above has updated lastTouchX/Y, so its delta
                        // is zero for this event.
                        moveSticker((int) x, (int) y);
                    }
                }

                if (isDraw) {
                    float dx = Math.abs(x - mX);
                    float dy = Math.abs(y - mY);
                    // Math.abs makes both values non-negative, so this passes on every move.
                    if (dx >= 0 || dy >= 0) {
                        // Uses the previous point as the control and the midpoint as the end,
                        // which smooths the line. From (10,10) to (20,30) the segment ends at
                        // (15,20).
                        drawPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                        mX = x;
                        mY = y;
                    }
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    public void removeSticker() {
        if (selectedStickerIndex != -1) {
            // Removes by index, so selectedStickerIndex must be reset afterwards; resetSticker
            // does this.
            mStickers.remove(selectedStickerIndex);
            invalidate();
            soundPlayer.playSound(R.raw.random_whiparound);
        }
    }

    public Bitmap resize_Bitmap(Bitmap bitmap, int stickerHeight, int stickerWidth) {
        // The output is always the sticker start size, whatever size is passed in.
        Bitmap resized = Bitmap.createBitmap(STICKER_STARTING_WIDTH, STICKER_STARTING_HEIGHT, Bitmap.Config.ARGB_8888);
        float scalar_x = stickerWidth / (float) bitmap.getWidth();
        float scalar_y = stickerHeight / (float) bitmap.getHeight();
        float px = stickerWidth / 2f;
        float py = stickerHeight / 2f;

        Matrix trans = new Matrix();
        trans.setScale(scalar_x, scalar_y, px, py);
        Canvas c = new Canvas(resized);
        c.setMatrix(trans);
        // Centres the source on (px, py) and scales about that point so it fills the target. A
        // 400x200 bitmap into 175x175 is drawn at (-112.5, -12.5); scales 0.4375 and 0.875 then
        // map it to 0..175 on both axes.
        c.drawBitmap(bitmap, px - bitmap.getWidth() / 2f, py - bitmap.getHeight() / 2f, new Paint(Paint.FILTER_BITMAP_FLAG));
        return resized;
    }

    public void setPathColor(int newColor) {
        System.err.println("color cliked inside color");
        drawPaint.setShader(null);
        drawPaint.setColor(newColor);
    }

    public void setPattern(String filName) {
        try {
            System.err.println("color cliked inside pattern");
            invalidate();
            int id = getResources().getIdentifier(filName, "drawable", activity.getPackageName());

            Bitmap patternBitmap = BitmapFactory.decodeResource(this.getResources(), id);
            BitmapShader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // An opaque white paint lets the shader's own colours show at full alpha.
            drawPaint.setColor(Color.WHITE);
            drawPaint.setShader(shader);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTexture(String textureName) {
        try {
            // An empty name removes the overlay. Otherwise the image is stretched to the view's
            // current size, and a zero size before layout makes createScaledBitmap throw, caught
            // below.
            if (!textureName.equals("")) {
                int id = getResources().getIdentifier(textureName, "drawable", activity.getPackageName());
                Bitmap textureIMG = BitmapFactory.decodeResource(getResources(), id);
                textureBitmap = Bitmap.createScaledBitmap(textureIMG, getWidth(), getHeight(), false);
            } else {
                textureBitmap = null;
            }
            isDraw = false;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNew() {
        cleanUp();
        kidBitmap = null;
        // CLEAR mode wipes canvasBitmap to fully transparent pixels; drawCanvas must already
        // exist.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float prevSize = brushWidth;

            // Factors between 0.99 and 1.011 are ignored, so jitter does not change size.
            if (!((scaleFactor > 1.011) || (scaleFactor < .99))) {
                // ignore tiny scale changes
                return true;
            }
            // With a sticker selected, pinching only sets the resizing flag and leaves the brush
            // alone.
            if (selectedStickerIndex != -1) {
                mIsStickerResizing = true;
            } else {

                if (scaleFactor > 1.0f) {
                    // Width 8 with factor 1.1 becomes 8 + 2.4 * 1.1 = 10.64. A shrink from 8 with
                    // 0.9 gives 5.84, which is below minWidth and reverts to 8.
                    brushWidth += (brushWidth * 0.05 + 2) * (scaleFactor);
                } else {
                    brushWidth -= (brushWidth * 0.05 + 2) * (scaleFactor);
                }

                if (brushWidth > maxWidth) {
                    brushWidth = prevSize;
                } else if (brushWidth < minWidth) {
                    brushWidth = prevSize;
                }
            }

            return true;

        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

    }

    /**
     * Fires five one-shot bursts from the given view, each with its own image, lifetime and speed
     * range.
     */
    public void startOneShotParticle(View view) {
        new ParticleSystem(activity, 5, R.drawable.spark_bluedot, 200)
                .setSpeedRange(0.45f, 0.75f)
                .oneShot(view, 4);

        new ParticleSystem(activity, 5, R.drawable.effect_star1, 300)
                .setSpeedRange(0.35f, 0.7f)
                .oneShot(view, 3);

        new ParticleSystem(activity, 5, R.drawable.effect_star2, 400)
                .setSpeedRange(0.3f, 0.68f)
                .oneShot(view, 2);

        new ParticleSystem(activity, 5, R.drawable.effect_star3, 250)
                .setSpeedRange(0.42f, 0.6f)
                .oneShot(view, 4);

        new ParticleSystem(activity, 5, R.drawable.spark_yellowdot, 350)
                .setSpeedRange(0.37f, 0.65f)
                .oneShot(view, 3);
    }

    /**
     * x and y are the top-left draw position, and bounds is the hit-test rectangle used by
     * onTouchEvent.
     */
    private static class Sticker {
        Paint paint;
        Bitmap bitmap;
        Rect bounds;
        int x, y, resId;

        Sticker(Bitmap b, int id, int x, int y) {
            paint = new Paint();
            paint.setAntiAlias(true);
            this.x = x;
            this.y = y;
            bitmap = b;
            resId = id;
            // Initial bounds use the start size. adjustRect later uses the bitmap's real size.
            bounds = new Rect(x, y, x + STICKER_STARTING_WIDTH, y + STICKER_STARTING_HEIGHT);
        }


        // ensure that the bounds of sticker are on the canvas
        public void adjustRect() {

            // Clamps into [0, drawWidth] x [0, drawHeight]. With a 700-wide canvas and a 175 px
            // bitmap, x 600 gives right 775, so x becomes 525 and right 700.
            if (x < 0)
                x = 0;
            if (y < 0)
                y = 0;
            int newright = x + bitmap.getWidth();
            if (newright > MyConstant.drawWidth) {
                newright = MyConstant.drawWidth;
                x = MyConstant.drawWidth - bitmap.getWidth();
            }
            int newbottom = y + bitmap.getHeight();
            if (newbottom > MyConstant.drawHeight) {
                newbottom = MyConstant.drawHeight;
                y = MyConstant.drawHeight - bitmap.getHeight();
            }

            bounds.left = x;
            bounds.top = y;
            bounds.right = newright;
            bounds.bottom = newbottom;

        }
    }
}
