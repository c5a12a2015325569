/*
 * A zoomable, pannable colouring page: a static bitmap holds the page, strokes and flood fills are
 * committed into it, and an outline bitmap (kidBitmap) is drawn over it. dispatchTouchEvent maps
 * each touch from screen to bitmap pixels into setx/sety before onTouchEvent runs. onTouchEvent
 * maps the event back to screen pixels for pinch, pan and the spark effect, while strokes and
 * fills use setx/sety. dispatchDraw clamps scale and pan and rebuilds the matrices the next touch
 * mapping uses. Static MyConstant and DrawActivity fields select the tool and pan mode.
 * onSizeChanged must have created canvasBitmap before the first draw, which dereferences it.
 */
package com.mimelix.coloring.princess;

import android.content.Context;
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
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.plattysoft.leonids.ParticleSystem;

public class DrawingPictureZoom extends View {
	DrawActivity activity;
	/**
	 * Static, so every instance shares one page; its width is stored as MyConstant.baseHeight and
	 * its height as baseWidth.
	 */
	public static Bitmap canvasBitmap;
	public Bitmap kidBitmap;
	private float x;
	private float y;
	/**
	 * The last touch in bitmap pixels, written by dispatchTouchEvent just before onTouchEvent
	 * reads it.
	 */
	private float setx;
	private float sety;
	private int mActivePointerId = INVALID_POINTER_ID;
	private static final float TOUCH_TOLERANCE = 0;
	private DrawingPictureZoom drawingPicture;
	private float mLastTouchX;
	private float mLastTouchY;
	private Matrix mScaleMatrix = new Matrix();
	private Matrix mScaleMatrixInverse = new Matrix();
	private Matrix mTranslateMatrix = new Matrix();
	private Matrix mTranslateMatrixInverse = new Matrix();
	private float[] mInvalidateWorkingArray = new float[6];
	private float[] mDispatchTouchEventWorkingArray = new float[2];
	private float[] mOnTouchEventWorkingArray = new float[2];
	private float[] test=new float[2];

	/**
	 * Screen pixels per bitmap pixel; pinching keeps it in [1, 2], and dispatchDraw then raises it
	 * to at least minScaleFactor.
	 */
	private float mScaleFactor = 1.f;
	private float mFocusX;
	private float mFocusY;
	/**
	 * Pan in bitmap pixels, applied after the scale; dispatchDraw clamps each axis between its
	 * offset and zero.
	 */
	private float mPosX;
	private float mPosY;
	private boolean drawEraser;
	private ScaleGestureDetector mScaleDetector;
	private float mX, mY;
	private static final int INVALID_POINTER_ID = 1;
	private float scalePointX;
	private float scalePointY;
	/**
	 * Set once the outline has been stamped into canvasBitmap; kidBitmapNeedDrawn marks that a
	 * stroke since then needs it stamped again before the next fill.
	 */
	public boolean kidBitmapDrawn;
	public boolean kidBitmapNeedDrawn;
	private float minScaleFactor;
	private boolean outOfScreenEnabled = false;
	/**
	 * setKidsImage sets this again so the next frame recomputes the fitting scale and resets the
	 * pan.
	 */
	private boolean firstDraw = true;
	public DrawingPictureZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		mTranslateMatrix.setTranslate(0, 0);
		mScaleMatrix.setScale(1, 1);
		scaleFactor = 1;
		activity = (DrawActivity) context;
		drawingPicture = this;
		drawEraser = false;
		setupDrawing();
	}

	public static float scaleFactor = 1.f;

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			
			// The scale compounds across the gesture; e.g. factors 1.5 then 1.5 give 2.25, clamped
			// below to 2.
			mScaleFactor *= detector.getScaleFactor();

			
			if (detector.isInProgress()) {
				mFocusX = detector.getFocusX();
				mFocusY = detector.getFocusY();
			}

			mFocusX = (mFocusX + mLastTouchX) / 2;
			mFocusY = (mFocusY + mLastTouchY) / 2;
			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 2.0f));
			// dispatchDraw overwrites these matrices on the next frame, after applying
			// minScaleFactor.
			mScaleMatrix.setScale(mScaleFactor, mScaleFactor);
			mScaleMatrix.invert(mScaleMatrixInverse);
			invalidate();
			requestLayout();
			
			return true;
		}
	}

	/**
	 * Bitmap pixel to screen: scale first, then the translation, which holds the pan already
	 * multiplied by the scale.
	 */
	private float[] scaledPointsToScreenPoints(float[] a) {
		mScaleMatrix.mapPoints(a);
		mTranslateMatrix.mapPoints(a);
		return a;
	}

	/**
	 * Reverses scaledPointsToScreenPoints; e.g. scale 2 and pan -100 (translation -200) take
	 * screen 300 to 500, then to bitmap 250.
	 */
	private float[] screenPointsToScaledPoints(float[] a) {
		mTranslateMatrixInverse.mapPoints(a);
		mScaleMatrixInverse.mapPoints(a);
		return a;
	}

	private Path drawPath;  
	private Paint drawPaint, canvasPaint;
	private Paint circlePaint;
	private Canvas drawCanvas;

	private void setDefaultBrushSize() {
		MyConstant.defaultBrushWidth = 20;
		drawPaint.setStrokeWidth(20);
	}

	private void setPointOfSparkImage(float x, float y) {
		DrawActivity.iv.setX(x);
		DrawActivity.iv.setY(y);
	}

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
		setDefaultBrushSize();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		canvas.save();
		if(firstDraw&&canvasBitmap.getHeight()>0&&canvasBitmap.getWidth()>0)
		{
			// The larger of the two ratios makes the page cover the view; e.g. baseHeight 700,
			// baseWidth 700 over a 350×700 bitmap gives max(2, 1) = 2.
			mScaleFactor = minScaleFactor = Math.max((float) MyConstant.baseHeight/canvasBitmap.getWidth(),
										   (float) MyConstant.baseWidth/canvasBitmap.getHeight());
			mPosY=0;
			mPosX=0;
			firstDraw=false;
		}
		
		mScaleFactor =  Math.max(mScaleFactor, minScaleFactor);
		// Each offset is half the gap between the view's extent in bitmap pixels and the bitmap;
		// e.g. view 700, bitmap 700, scale 2 gives (350 - 700) / 2 = -175, holding mPosX in [-175,
		// 0].
		int xOffset = (int) ((MyConstant.baseHeight/mScaleFactor-canvasBitmap.getWidth())/2f);
		int yOffset = (int) ((MyConstant.baseWidth/mScaleFactor-canvasBitmap.getHeight())/2f);

		// Order matters: with a positive offset (page narrower than the view), the second check
		// wins and the page sits centred at that offset.
		if (mPosX > 0) {
			mPosX = 0;
		}
		if (mPosX < xOffset) {
			mPosX = xOffset;
		}
		if (mPosY > 0) {
			mPosY =0;
		}
		if (mPosY < yOffset) {
			mPosY = yOffset;
		}
		
		
		canvas.scale(mScaleFactor, mScaleFactor);
		canvas.translate(mPosX, mPosY);
		
		
		// The matrices are rebuilt from the clamped values so that touch mapping matches what is
		// drawn: no pivot, and the pan scaled to screen pixels as the canvas scales it.
		mScaleMatrix.setScale(mScaleFactor, mScaleFactor);
		mScaleMatrix.invert(mScaleMatrixInverse);

		
		mTranslateMatrix.setTranslate(mPosX * mScaleFactor, mPosY * mScaleFactor);
		mTranslateMatrix.invert(mTranslateMatrixInverse);

		
		super.dispatchDraw(canvas);

		// Page first, then the live stroke, then the outline, so the outline stays visible over a
		// stroke in progress.
		canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		canvas.drawPath(drawPath, drawPaint);

		if (kidBitmap != null) {
			canvas.drawBitmap(kidBitmap, 0, 0, canvasPaint);
		}
		// The eraser preview is a black disc of defaultBrushSize with a white disc at 90% inside;
		// size 20 leaves a black ring 2 bitmap pixels wide.
		if (MyConstant.loadedIndex == 2 && drawEraser) {
			drawPaint.setShader(null);
			circlePaint.setColor(Color.BLACK);
			canvas.drawCircle(MyConstant.zoomScaleX, MyConstant.zoomScaleY,MyConstant.defaultBrushSize, circlePaint);
			circlePaint.setColor(Color.WHITE);
			canvas.drawCircle(MyConstant.zoomScaleX, MyConstant.zoomScaleY,(float) (MyConstant.defaultBrushSize * 0.9), circlePaint);
		}
		canvas.restore();

		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		mDispatchTouchEventWorkingArray[0] = event.getX();
		mDispatchTouchEventWorkingArray[1] = event.getY();

		mDispatchTouchEventWorkingArray = screenPointsToScaledPoints(mDispatchTouchEventWorkingArray);
		setx = mDispatchTouchEventWorkingArray[0];
		sety = mDispatchTouchEventWorkingArray[1];

		System.err.println("dispatchTouchEvent>>"+ (int)setx + "----"+(int)sety);
		// A point off the bitmap leaves the event in screen coordinates and sets the flag, which
		// stops a fill there.
		if (setx >= MyConstant.baseHeight ||
			sety >= MyConstant.baseWidth || setx < 1 || sety < 1) {
			outOfScreenEnabled = true;
		}else{
			// In range, the event now carries bitmap pixels, which onTouchEvent maps back to
			// screen pixels.
			event.setLocation(mDispatchTouchEventWorkingArray[0], mDispatchTouchEventWorkingArray[1]);
			outOfScreenEnabled = false;
		}
		
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Only the first size change sets up state. The bitmap is static, so it outlives this
		// view, and an existing one is kept; each view still makes its canvas on it below.
		if(++MyConstant.sizedChangedCount<2){
			if(0==MyConstant.baseHeight||0== MyConstant.baseWidth){
				MyConstant.baseHeight=700;
				MyConstant.baseWidth=700;
			}
			if (canvasBitmap == null) {
				canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				drawCanvas = new Canvas(canvasBitmap);
			}
			
			// Width goes into baseHeight and height into baseWidth; tempPixels holds one int per
			// pixel, e.g. 720×1280 gives 921,600 entries.
			MyConstant.baseHeight = w;
			MyConstant.baseWidth = h;
			MyConstant.tempPixels = new int[MyConstant.baseHeight*MyConstant.baseWidth];

			System.err.println("  MyConstant.pixels:"+ MyConstant.tempPixels.length);
			// insertBitmap is called only after the bitmap and tempPixels exist.
			DrawActivity.getDrawActivity().insertBitmap();
		}
		// A view built again finds the static bitmap and the counter kept: it needs its own canvas.
		if (drawCanvas == null && canvasBitmap != null) {
			drawCanvas = new Canvas(canvasBitmap);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		mOnTouchEventWorkingArray[0] = event.getX();
		mOnTouchEventWorkingArray[1] = event.getY();

		// The forward mapping undoes dispatchTouchEvent's, so x, y and the event are in screen
		// pixels for the scale detector, pan deltas and spark position.
		mOnTouchEventWorkingArray = scaledPointsToScreenPoints(mOnTouchEventWorkingArray);
		event.setLocation(mOnTouchEventWorkingArray[0],mOnTouchEventWorkingArray[1]);

		x = mOnTouchEventWorkingArray[0];
		y = mOnTouchEventWorkingArray[1];

		
		mScaleDetector.onTouchEvent(event);
		// The stroke and the eraser ring are drawn under the page's transform and committed to
		// the bitmap, so they take the bitmap pixel that dispatchTouchEvent mapped.
		float touchX = setx;
		float touchY = sety;
		
		// The eraser ring's position, read by dispatchDraw.
		MyConstant.zoomScaleX = touchX;
		MyConstant.zoomScaleY = touchY;
		final int action = event.getAction();
		System.err.println("testing onTouchEvent");
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			System.err.println("ontouch down---" + MyConstant.loadedIndex);
			mX = touchX;
			mY = touchY;
			// While isHintShown is set the finger pans instead of drawing, tracking the first
			// pointer.
			if (MyConstant.isHintShown) {
				mLastTouchX = x;
				mLastTouchY = y;
				mActivePointerId = event.getPointerId(0);
			} else {
				// loadedIndex picks the tool: 0 fills on lift, 2 paints white at eraseWidth, other
				// values stroke in drawColor, or in white when a pattern is chosen.
				if (MyConstant.loadedIndex != 0) {
					drawPaint.setStrokeWidth(MyConstant.defaultBrushWidth);
					if (MyConstant.loadedIndex == 2) {
						drawPaint.setShader(null);
						drawPaint.setColor(Color.WHITE);
						drawPaint.setStrokeWidth(MyConstant.eraseWidth);
					} else {
						if (!DrawActivity.ispatternClicked) {
							setPathColor(MyConstant.drawColor);
						} else {
							drawPaint.setColor(Color.WHITE);
						}
					}
					drawPath.moveTo(touchX, touchY);
					// Shows the ring for the whole stroke; dispatchDraw draws it only when
					// loadedIndex is 2.
					drawEraser = true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (MyConstant.isHintShown) {
				final int pointerIndex = event.findPointerIndex(mActivePointerId);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);

			
				final float dx = x - mLastTouchX;
				final float dy = y - mLastTouchY;

			
				// The pan is in bitmap pixels, so the page follows the finger at any scale.
				mPosX += dx / mScaleFactor;
				mPosY += dy / mScaleFactor;

			
				// This nudges the matrix in screen pixels, but the next dispatchDraw rebuilds it
				// from the clamped mPosX.
				mTranslateMatrix.preTranslate(dx, dy);
				mTranslateMatrix.invert(mTranslateMatrixInverse);

			
				mLastTouchX = x;
				mLastTouchY = y;
			} else {
				if (MyConstant.loadedIndex != 0) {
					float dx = Math.abs(touchX - mX);
					float dy = Math.abs(touchY - mY);
					// With a tolerance of zero every move passes.
					if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
						// Each segment curves through the previous point to the midpoint; e.g.
						// from (10,10) to (20,30) it ends at (15,20).
						drawPath.quadTo(mX, mY, (touchX + mX) / 2,(touchY + mY) / 2);
						mX = touchX;
						mY = touchY;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (MyConstant.isHintShown) {
				mActivePointerId = INVALID_POINTER_ID;
			} else {
				System.err.println("selected tool inside before>>"+ (int)setx + "----"+(int)sety);
				System.err.println("selected tool inside before2"+ canvasBitmap.getWidth() + "----"+ canvasBitmap.getHeight());
				// The spark starts at the screen point on every lift in draw mode, before the
				// off-page check.
				setPointOfSparkImage(x, y);
				startOneShotParticle(DrawActivity.iv);
				if (MyConstant.loadedIndex == 0) {
					// A lift off the bitmap has no pixel to fill.
					if (outOfScreenEnabled) {
						break;
					}
					// Stamps the outline into the page once per page, or again after strokes,
					// before the pixels are read for the fill.
					if (kidBitmap != null&&(!kidBitmapDrawn ||kidBitmapNeedDrawn)) {
						drawCanvas.drawBitmap(kidBitmap, 0, 0, canvasPaint);
						kidBitmapDrawn = true;
						kidBitmapNeedDrawn = false;
					}
					// Stride and width are baseHeight, so canvasBitmap must be baseHeight pixels
					// wide, as onSizeChanged creates it.
					canvasBitmap.getPixels(MyConstant.tempPixels, 0, MyConstant.baseHeight, 0, 0, 
							MyConstant.baseHeight, MyConstant.baseWidth);
					
					
					
					System.err.println("selected tool inside before::"+ (int) setx + "----" + (int) sety);
					System.err.println("selected tool inside before2::"+ canvasBitmap.getWidth() + "----"+ canvasBitmap.getHeight());
					int clickedColor = canvasBitmap.getPixel((int) setx, (int) sety);

					int redValue = Color.red(clickedColor);
					int blueValue = Color.blue(clickedColor);
					int greenValue = Color.green(clickedColor);

					// Pure black (0,0,0) returns false, so outline pixels start no fill and the
					// final invalidate is skipped; other greys below 255, e.g. (128,128,128), are
					// treated as white.
					if (redValue < 255
							&& redValue == greenValue && redValue == blueValue) {
						if (redValue <= 0) {
							return false;
						}
						clickedColor = Color.WHITE;
					}

					activity.mediaPlayer.playColorRandomSound();
					invalidate();
					System.err.println("selected tool inside::"+ (int) setx + "----" + (int) sety);
					System.err.println("selected tool inside 2::"+ canvasBitmap.getWidth() + "----"+ canvasBitmap.getHeight());
					// The filler gets clickedColor and drawColor; tempPixels is copied out before
					// and written back after, so the bitmap receives whatever floodFill leaves
					// there.
					QueueLinearFloodFiller ff = new QueueLinearFloodFiller(clickedColor, MyConstant.drawColor);
					ff.setTolerance(60);

					ff.floodFill((int) setx, (int) sety);
					canvasBitmap.setPixels(MyConstant.tempPixels, 0, MyConstant.baseHeight, 0, 0, 
							MyConstant.baseHeight, MyConstant.baseWidth);

				} else {
					// The new stroke may cover the outline, so the next fill stamps the outline
					// again.
					kidBitmapNeedDrawn = true;
					// The path ends at the last point, is committed to the bitmap, then reset so
					// dispatchDraw does not draw it twice.
					drawPath.lineTo(mX, mY);
					
					drawCanvas.drawPath(drawPath, drawPaint);
					
					drawPath.reset();
					drawEraser = false;

				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (MyConstant.isHintShown) {
				// When the tracked finger lifts, the other of the first two pointers continues the
				// pan from its own position, avoiding a jump.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> 
				MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == mActivePointerId) {
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mLastTouchX = event.getX(newPointerIndex);
					mLastTouchY = event.getY(newPointerIndex);
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (MyConstant.isHintShown) {
				mActivePointerId = INVALID_POINTER_ID;
			}
			break;
		default:
			// Other actions return false without invalidating.
			return false;
		}
		invalidate();
		return true;
	}

	public void setKidsImage() {
		// The next frame recomputes the fitting scale and resets the pan.
		firstDraw = true;
		invalidate();
		if(canvasBitmap!=null){
			canvasBitmap.eraseColor(Color.WHITE);
		}else{
			// Without a bitmap this calls onSizeChanged with the stored size; its creation branch
			// runs only while sizedChangedCount stays below 2.
			onSizeChanged(MyConstant.baseHeight,MyConstant.baseWidth,MyConstant.baseHeight,MyConstant.baseWidth);
		}
		// The next fill stamps the outline into the blank page again.
		kidBitmapDrawn=false;
	}

	public void setPathColor(int newColor) {
		System.err.println("color cliked inside color");
		drawPaint.setShader(null);
		drawPaint.setColor(newColor);

	}

	public void setPattern(String patternName) {
		System.err.println("color cliked inside pattern");
		invalidate();
		Bitmap b = null;
		// With a shader set the paint takes its colours from the shader and only the paint's alpha
		// applies, so white keeps the tiled pattern opaque.
		int resID = getResources().getIdentifier(patternName, "drawable",
				activity.getPackageName());
		b = BitmapFactory.decodeResource(getResources(), resID);
		BitmapShader bs = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		drawPaint.setColor(Color.WHITE);
		drawPaint.setShader(bs);

	}

	/**
	 * Dropping kidBitmap means neither dispatchDraw nor the next fill draws an outline; the page
	 * is cleared, then filled cyan.
	 */
	public void startNew() {
		kidBitmap = null;

		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawCanvas.drawColor(Color.CYAN);
		invalidate();

	}

	/**
	 * Five Leonids particle systems, each holding up to 5 particles with its own image, lifetime
	 * in milliseconds and speed range, each burst once from the emitter view with 2 to 4
	 * particles.
	 */
	public void startOneShotParticle(View emiter) {
		ParticleSystem ps = new ParticleSystem(activity, 5,R.drawable.spark_bluedot, 200);
		ps.setSpeedRange(0.45f, 0.75f).oneShot(emiter, 4);
		ParticleSystem ps3 = new ParticleSystem(activity, 5,R.drawable.effect_star1, 300);
		ps3.setSpeedRange(0.35f, 0.7f).oneShot(emiter, 3);

		ParticleSystem ps4 = new ParticleSystem(activity, 5,R.drawable.effect_star2, 400);
		ps4.setSpeedRange(0.3f, 0.68f).oneShot(emiter, 2);
		ParticleSystem ps5 = new ParticleSystem(activity, 5,R.drawable.effect_star3, 250);
		ps5.setSpeedRange(0.42f, 0.6f).oneShot(emiter, 4);

		ParticleSystem ps2 = new ParticleSystem(activity, 5,R.drawable.spark_yellowdot, 350);
		ps2.setSpeedRange(0.37f, 0.65f).oneShot(emiter, 3);

	}

}
