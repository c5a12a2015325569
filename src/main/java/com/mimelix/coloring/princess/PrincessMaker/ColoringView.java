/*
 * A coloring canvas view. It keeps an off-screen bitmap (canvasBitmap, drawn into through
 * drawCanvas) where brush and eraser strokes and flood fills are kept, and paints it each frame
 * under the selected outline image, an optional texture, the stickers and a trash icon. With
 * isDraw true, touches either flood-fill on lift (SELECTED_TOOL 0) or build a smoothed Path that
 * is committed on lift. With isDraw false, touches pick, drag and drop stickers, and dropping one
 * on the trash area deletes it. Sizes, pixel buffers, tool and colours live in static MyConstant
 * fields shared with the hosting ColoringActivity. onSizeChanged must create the bitmap before
 * drawing, and dispatchDraw calls it itself while drawCanvas is still null.
 */
package com.mimelix.coloring.princess.PrincessMaker;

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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.mimelix.coloring.princess.Data;
import com.mimelix.coloring.princess.QueueLinearFloodFiller;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

public class ColoringView extends View {
	private static final int TRASH_ICON_ENLARGED_SIZE = 55;
	/**
	 * Reassigned in the constructor to drawWidth / 5.3; being static, the value is shared by every
	 * instance.
	 */
	private static int TRASH_ICON_NORMAL_SIZE = 44;
	private static final int MIN_STICKER_HEIGHT = 50;
	/**
	 * Reassigned in the constructor to a quarter of drawWidth, e.g. 720 gives 180; every sticker
	 * is drawn, hit-tested and clamped at this one size.
	 */
	private static int STICKER_STARTING_HEIGHT = 300;
	private static final int SIZE_CHANGE_SPEED = 2;
	private static final int MIN_STICKER_WIDTH = 50;
	private static int STICKER_STARTING_WIDTH = 300;
	/**
	 * Holds the committed colouring; for a fill its pixels are copied into MyConstant.pixels and
	 * written back afterwards.
	 */
	public Bitmap canvasBitmap;
	/**
	 * Last touch point used by moveSticker to turn absolute positions into per-event deltas.
	 */
	int lastTouchX;
	int lastTouchY;
	/**
	 * kidBitmapDrawn says the outline image has been stamped into canvasBitmap; kidBitmapNeedDrawn
	 * is set after each stroke so the next fill stamps it again over the stroke.
	 */
	public boolean kidBitmapDrawn;
	public boolean kidBitmapNeedDrawn;
	private Paint canvasPaint, linePaint;
	private Path drawPath;
	private Paint drawPaint, circlePaint;
	private Canvas drawCanvas;
	/**
	 * Previous touch point, used as the quad control point while drawing and as the seed point of
	 * a fill.
	 */
	private float mX, mY;
	/**
	 * True selects painting mode; false routes touches to sticker handling.
	 */
	public boolean isDraw = true;
	/**
	 * When true, the next dispatchDraw stamps the outline into canvasBitmap and snapshots it into
	 * MyConstant.expPixels.
	 */
	public boolean isFirstTime = true;
    private Bitmap textureBitmap = null;
    /**
     * Frame counter cycling through 0..99, used to play the eraser sound only on every 30th frame.
     */
    public int gapPlaySound=0;
	final String stickerTag = "STICKER_TEST";
	private final ArrayList<Sticker> mStickers;
	/**
	 * Index into mStickers of the sticker being dragged, or -1 for none.
	 */
	int selectedSticker;
	public boolean mIsStickerResizing;
	/**
	 * Width changed by pinching in ScaleListener, kept within [minScaleWidth, maxScaleWidth].
	 */
	private float width;
	float minScaleWidth;
	float maxScaleWidth;
	Bitmap trashBitmap;
	RectF trashRect;
	private boolean showTrash;
	/**
	 * Returned by onTouchEvent; it stays false for the first 500 ms, so a gesture that begins then
	 * is declined at ACTION_DOWN and its later events are not delivered.
	 */
	private boolean startDraw;

	/**
	 * View bounds used as the destination for canvasBitmap and the texture, and as the limits in
	 * Sticker.adjustRect.
	 */
	public RectF rectf;
	public RectF imgRect;
	ColoringActivity activity;
	/**
	 * True from ACTION_DOWN to ACTION_UP of a stroke; with tool 2 it makes dispatchDraw show the
	 * eraser ring.
	 */
	private boolean drawEraser;
	/**
	 * While true, onTouchEvent ignores every event.
	 */
	boolean touchLocked;
	MyMediaPlayer player;
	boolean purchased;
	float defaultScaleY;
	float defaultScaleX;
	float defaultStickerX;
	float defaultStickerY;

	public ColoringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStickers = new ArrayList<Sticker>();
		selectedSticker = -1;
		mIsStickerResizing = false;
		width = 8;
		minScaleWidth = 8;
		maxScaleWidth = 500;
		showTrash = false;
		startDraw = false;
		rectf  = new RectF();
		imgRect = new RectF();
		// The cast means the view can only be inflated inside a ColoringActivity; any other
		// context throws ClassCastException.
		activity = (ColoringActivity) context;

		drawEraser = false;
		touchLocked = false;
		startDraw = false;
		player = new MyMediaPlayer(context);

		// Any nonzero saved choice counts as purchased.
		purchased = SharedPreference.getBuyChoise(getContext()) != 0;

		setupDrawing();

		defaultScaleX = 1.0f;
		defaultScaleY = 1.0f;
		defaultStickerX = 50;
		defaultStickerY = 50;

		// These sizes are taken from drawWidth as it stands when the view is built, before this
		// view's onSizeChanged stores its own size.
		STICKER_STARTING_HEIGHT = Math.round(MyConstant.drawWidth / 4f);
		STICKER_STARTING_WIDTH = Math.round(MyConstant.drawWidth / 4f);
		TRASH_ICON_NORMAL_SIZE = Math.round(MyConstant.drawWidth / 5.3f);
		trashRect = new RectF();

		trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete);
		// Each new view starts on tool 0, the flood fill.
		MyConstant.SELECTED_TOOL = 0;
		isDraw = true;
		// startDraw becomes true on the main thread 500 ms after construction.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startDraw  = true;
			}
		}, 500);
	}

	/**
	 * Pinch handler: scale factors between 0.99 and 1.011 are treated as jitter. With a sticker
	 * selected it only flags resizing. Otherwise it changes width by (2 + 5% of width) times the
	 * factor, e.g. 100 at 1.2 gives 100 + 7 × 1.2 = 108.4, and at 0.8 gives 94.4. A result outside
	 * [8, 500] reverts to the previous width.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = detector.getScaleFactor();
			if (scale > 1.011 || scale < 0.99) {
				if (selectedSticker != -1) {
					mIsStickerResizing = true;
				} else {
					float previousWidth = getScaleWidth(ColoringView.this);
					if (scale > 1.f) {
						setScaleWidth(ColoringView.this, (float) (getScaleWidth(ColoringView.this) + (2.f + ((getScaleWidth(ColoringView.this) * 0.05))) * scale));
					} else {
						setScaleWidth(ColoringView.this, (float) (getScaleWidth(ColoringView.this) - (2.f + ((getScaleWidth(ColoringView.this) * 0.05))) * scale));
					}

					if (getScaleWidth(ColoringView.this) > maxScaleWidth) {
						setScaleWidth(ColoringView.this, previousWidth);
					} else if (getScaleWidth(ColoringView.this) < minScaleWidth) {
						setScaleWidth(ColoringView.this, previousWidth);
					}
				}
				// Returning true tells the detector the event was handled, so the next factor is
				// measured from this event.
				return true;
			}
			return true;
		}
	}

	/**
	 * Moves the selected sticker by the change since the last event, e.g. last (100,100) and now
	 * (130,90) moves it +30, −10, then clamps it to the view. Callers only call it with
	 * selectedSticker != -1.
	 */
	private void moveSticker(int x, int y){
		int diffX = x - lastTouchX;
		int diffY = y - lastTouchY;
		lastTouchX = x;
		lastTouchY = y;
		if (selectedSticker < mStickers.size()) {
			mStickers.get(selectedSticker).x = (mStickers.get(selectedSticker).x + diffX);
			mStickers.get(selectedSticker).y = (mStickers.get(selectedSticker).y + diffY);
			mStickers.get(selectedSticker).adjustRect();
		}
	}

	/**
	 * On lift, deletes the selected sticker if the lift point is inside the trash rectangle, then
	 * always clears the selection and the resize flag.
	 */
	private void resetSticker(int x, int y){
		if (trashRect.contains(x, y)) {
			removeSticker();
		}
		selectedSticker = -1;
		mIsStickerResizing = false;
	}

	float getScaleWidth(ColoringView view) {
		return view.width;
	}

	void setScaleWidth(ColoringView view, float width) {
		view.width = width;
	}

	/**
	 * Moves the activity's static spark ImageView to the given point.
	 */
	private void setPointOfSparkImage(float x, float y) {
		ColoringActivity.iv.setX(x);
		ColoringActivity.iv.setY(y);
	}

	private void setupDrawing() {
		drawPath = new Path();
		drawPaint = new Paint();
		drawPaint.setAntiAlias(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		// A corner radius of 10 rounds the joints between path segments, so quick strokes look
		// smooth.
		CornerPathEffect lineBrush = new CornerPathEffect(10);
		drawPaint.setPathEffect(lineBrush);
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
		drawPaint.setAntiAlias(true);
		drawPaint.setFilterBitmap(true);
		drawPaint.setDither(true);
		drawPaint.setColor(Color.BLACK);
		drawPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Decodes the sticker image, places it at (0, 200) with the static starting size and switches
	 * to sticker mode so later touches move it.
	 */
	public void addNewSticker(int resId) {
		// only add new sticker if one was selected
		if (resId != 0) {
			isDraw = false;
			Log.d(stickerTag, "addNewSticker: adding new sticker to canvas.");
			Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), resId);
			Sticker newSticker = new Sticker(stickerBitmap, resId, 0, 200);
			mStickers.add(newSticker);
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Layers in order: white, committed bitmap, eraser ring, outline image, texture, stickers,
		// trash icon.
		canvas.drawColor(Color.WHITE);
		if (drawCanvas==null)
			onSizeChanged(getWidth(),getHeight(),getWidth(), getWidth());
		try {
			// Trash sits in the bottom-right corner, lifted by 1/50 of the height. For example,
			// 720×1000 with size 136 gives (584, 844, 720, 980).
			trashRect.set(
					MyConstant.drawWidth - TRASH_ICON_NORMAL_SIZE,
					MyConstant.drawHeight - TRASH_ICON_NORMAL_SIZE-(MyConstant.drawHeight/50f),
					MyConstant.drawWidth,
					MyConstant.drawHeight -(MyConstant.drawHeight/50f)
			);	rectf.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
			imgRect.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
			gapPlaySound++;
			if (gapPlaySound==100){
				gapPlaySound=0;
			}
			canvas.save();
			canvas.drawBitmap(canvasBitmap, null, rectf, canvasPaint);
			// The in-progress path is painted into canvasBitmap on every frame, so the stroke is
			// already in the bitmap while the finger is still moving.
			drawCanvas.drawPath(drawPath, drawPaint);
			// A black circle overdrawn by a white one at 90% radius leaves a thin ring marking the
			// eraser under the finger.
			if (MyConstant.SELECTED_TOOL == 2 && drawEraser) {
				if (gapPlaySound % 30 == 0) {
					player.playSound(R.raw.eraser);
				}
				drawPaint.setShader(null);
				circlePaint.setColor(Color.BLACK);
				canvas.drawCircle(MyConstant.eraseX, MyConstant.eraseY, MyConstant.eraseR, circlePaint);
				circlePaint.setColor(Color.WHITE);
				canvas.drawCircle(MyConstant.eraseX, MyConstant.eraseY, (float) (MyConstant.eraseR * 0.9), circlePaint);
			}
			// The outline image is drawn over the coloured bitmap so its lines stay visible above
			// fills and strokes.
			if (MyConstant.selectedImageFromBitmap != null)
				canvas.drawBitmap(MyConstant.selectedImageFromBitmap, null, imgRect, canvasPaint);


			if (textureBitmap != null) {
				canvas.drawBitmap(textureBitmap, null, rectf, canvasPaint);
			}

			if (mStickers.size() > 0) {
				for (Sticker s : mStickers) {
					// Each sticker's rect is refreshed from x, y at the fixed size, so the hit
					// test in onTouchEvent matches what is drawn.
					s.rect.set(s.x, s.y, s.x + STICKER_STARTING_WIDTH, s.y + STICKER_STARTING_HEIGHT);
					canvas.drawBitmap(s.bitmap, null, s.rect, s.paint);
				}
			}
			if (showTrash) {
				canvas.drawBitmap(trashBitmap, null, trashRect, null);
			}
			if (isFirstTime) {
				if (drawCanvas==null)
					onSizeChanged(getWidth(),getHeight(),getWidth(), getWidth());

				if (MyConstant.selectedImageFromBitmap != null) {
					if (!kidBitmapDrawn || kidBitmapNeedDrawn) {
						drawCanvas.drawBitmap(MyConstant.selectedImageFromBitmap, null, imgRect, canvasPaint);
						kidBitmapDrawn = true;
						kidBitmapNeedDrawn = false;
					}
				}
				Log.d("dsds","called");
				isFirstTime = false;
				// Copies the full bitmap into expPixels with a row stride of drawWidth; the buffer
				// was sized drawWidth × drawHeight in onSizeChanged.
				canvasBitmap.getPixels(MyConstant.expPixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
			}
			canvas.restore();
			super.dispatchDraw(canvas);
		}catch (Exception e){
			Log.d(stickerTag, "dispatchDraw: "+e);
			e.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		MyConstant.onSizeCalled++;
		// MyConstant.onSizeCalled is static, so the setup below runs only while the counter is at
		// 1 or less; later calls just return.
		if (MyConstant.onSizeCalled > 1) {
			return;
		}
		if (MyConstant.drawWidth == 0 || MyConstant.drawHeight == 0) {
			MyConstant.drawWidth = 700;
			MyConstant.drawHeight = 700;
		}
		MyConstant.drawWidth = w;
		MyConstant.drawHeight = h;

		trashRect.set(
				MyConstant.drawWidth - TRASH_ICON_NORMAL_SIZE,
				MyConstant.drawHeight - TRASH_ICON_NORMAL_SIZE-(MyConstant.drawHeight/50f),
				MyConstant.drawWidth,
				MyConstant.drawHeight -(MyConstant.drawHeight/50f)
		);
		rectf.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
		imgRect.set(0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
		// The bitmap is created at the view size, filled white and stamped with the outline image.
		if (canvasBitmap == null || drawCanvas == null
		) {
			canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(canvasBitmap);
			drawCanvas.drawColor(Color.WHITE);
			drawCanvas.drawBitmap(MyConstant.selectedImageFromBitmap,null,imgRect, canvasPaint);
		}
		// One int per pixel, e.g. 720×1000 gives 720,000 entries in each buffer.
		MyConstant.pixels = new int[MyConstant.drawWidth * MyConstant.drawHeight];
		MyConstant.expPixels = new int[MyConstant.drawWidth * MyConstant.drawHeight];
		System.err.println("  MyConstant.pixels:" + MyConstant.pixels.length);
		activity.insertBitmap();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchLocked) {
			// Returning false here during the first 500 ms declines the gesture.
			return startDraw;
		}
		// Only single-finger events are handled; multi-touch returns startDraw without redrawing.
		if (event.getPointerCount() == 1) {
			float touchX = event.getX();
			float touchY = event.getY();
			// The eraser ring follows the finger on every event.
			MyConstant.eraseX = event.getX();
			MyConstant.eraseY = event.getY();
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					mX = event.getX();
					mY = event.getY();
					// The first sticker in list order under the finger is picked, which is the
					// earliest one drawn.
					if (!isDraw) {
						for (int i = 0; i < mStickers.size(); i++) {
							// if the sticker is touched, then set is as selected
							// and flag it for movement
							if (mStickers.get(i).rect.contains((int) touchX, (int) touchY)) {
								Log.d(stickerTag, "touchEvent: touched a STICKER.");
								selectedSticker = i;
								lastTouchX = (int) touchX;
								lastTouchY = (int) touchY;
								break;
							}
						}
					}
					if (isDraw) {
						// Tool 0, the fill, does nothing on DOWN. Other tools set the brush width,
						// with the eraser painting white at ERASER_WIDTH and a pattern keeping the
						// shader from setPattern.
						if (MyConstant.SELECTED_TOOL != 0) {
							drawPaint.setStrokeWidth(MyConstant.BRUSH_SIZE);
							if (MyConstant.SELECTED_TOOL != 2 && !ColoringActivity.ispatternClicked) {
								setPathColor(MyConstant.DRAW_COLOR);
							} else {
								if (MyConstant.SELECTED_TOOL == 2) {
									drawPaint.setShader(null);
									drawPaint.setColor(Color.WHITE);
									drawPaint.setStrokeWidth(MyConstant.ERASER_WIDTH);
								} else {
									drawPaint.setColor(Color.WHITE);
								}
							}
							// moveTo and lineTo on the same point make a tap leave a dot.
							drawPath.moveTo(touchX, touchY);
							drawPath.lineTo(touchX, touchY);
							drawEraser = true;
						}
					}
					activity.closePickerIfOpen();
					break;
				case MotionEvent.ACTION_MOVE:
					if (!isDraw) {
						if (selectedSticker != -1) {
							moveSticker((int) touchX, (int) touchY);
							showTrash = true;
							if (trashRect.contains((int) touchX, (int) touchY)) {
								// While a dragged sticker is over the trash, the icon is swapped
								// to its highlighted version, and swapped back when it leaves.
								trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete_sel);
							} else {
								trashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stick_delete);
							}
						} else {
							showTrash = false;
						}

						if (mIsStickerResizing) {
							if (selectedSticker != -1) {
								// moveSticker already updated lastTouchX/Y above, so this second
								// call sees a zero delta.
								moveSticker((int) event.getX(), (int) event.getY());
							}
						}
					}

					if (isDraw) {
						if (MyConstant.SELECTED_TOOL != 0) {
							float dx = Math.abs(touchX - mX);
							float dy = Math.abs(touchY - mY);
							if (dx >= 0 || dy >= 0) {
								// Each move curves through the previous point to the midpoint,
								// e.g. previous (10,10) and now (20,30) uses control (10,10) and
								// end (15,20).
								drawPath.quadTo(mX, mY, (touchX + mX) / 2, (touchY + mY) / 2);
								mX = touchX;
								mY = touchY;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (mStickers.size() > 0) {
						if (!isDraw) {
							resetSticker((int) touchX, (int) touchY);
						}
					}

					showTrash = false;
					try {
						// Only a fill looks at the lift point: getPixel throws when it is outside the
						// bitmap, and the catch below absorbs that, so the fill is skipped. A brush or
						// eraser stroke ends wherever the finger lifts.
						if (isDraw && (MyConstant.SELECTED_TOOL != 0 || canvasBitmap.getPixel((int) touchX, (int) touchY) != Color.BLACK)) {
							if (MyConstant.SELECTED_TOOL == 0) {

								// The outline is stamped again before reading pixels so the fill
								// stops at the lines even where strokes covered them.
								if (MyConstant.selectedImageFromBitmap != null) {
									if (!kidBitmapDrawn || kidBitmapNeedDrawn) {
										drawCanvas.drawBitmap(MyConstant.selectedImageFromBitmap, null, imgRect, canvasPaint);
										kidBitmapDrawn = true;
										kidBitmapNeedDrawn = false;
									}
								}
								canvasBitmap.getPixels(MyConstant.pixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);
								// The seed is the last DOWN/MOVE point, not the lift point.
								int pixel = canvasBitmap.getPixel((int) mX, (int) mY);
								int replaceColor = Color.WHITE;
								int red = Color.red(pixel);
								int green = Color.green(pixel);
								int blue = Color.blue(pixel);
								// For example, (128,128,128) keeps replaceColor white, (0,0,0)
								// returns false and skips the fill and redraw, and (200,50,50)
								// becomes the colour to replace.
								if (red < 255 && red == green && red == blue) {
									// black outlines are never filled, other greys are treated as white
									if (red <= 0) {
										return false;
									}
								} else {
									replaceColor = pixel;
								}
								invalidate();
								QueueLinearFloodFiller filler = new QueueLinearFloodFiller(replaceColor, MyConstant.DRAW_COLOR);
								// Tolerance 60 lets the fill spread over slightly different
								// shades, such as anti-aliased edges.
								filler.setTolerance(60);
								filler.floodFill((int) mX, (int) mY);
								canvasBitmap.setPixels(MyConstant.pixels, 0, MyConstant.drawWidth, 0, 0, MyConstant.drawWidth, MyConstant.drawHeight);

							} else {
								// Commits the stroke to the bitmap, starts a fresh path and hides
								// the eraser ring; the flag makes the next fill stamp the outline
								// again.
								kidBitmapNeedDrawn = true;
								drawPath.lineTo(mX, mY);
								drawCanvas.drawPath(drawPath, drawPaint);
								drawPath.reset();
								drawEraser = false;
							}
							if (MyConstant.selectedImageFromBitmap != null) {
								// With an outline image set, this leaves the switch and skips the
								// texture reset below.
								break;
							}
                        }
					}catch (Exception e){
						e.printStackTrace();
					}
					// When texture mode was on and no stickers remain, a lift returns to plain
					// colour fill with the default palette.
					if (mStickers.isEmpty()) {
						if (ColoringActivity.useTexture) {
							ColoringActivity.useTexture = false;
							isDraw = true;
							MyConstant.TYPE_FILL = 0;
							List<Data> data = activity.getFillTypeDate(MyConstant.TYPE_FILL);
							activity.setBottomColorLayout(data);
							activity.setDefaultColor();
							ColoringActivity.ispatternClicked = false;
						}
					}
					break;
				default:
					return false;
			}
			invalidate();
		}
		return startDraw;
	}

	/**
	 * Removes by index and does not clear selectedSticker; resetSticker does that after calling
	 * it.
	 */
	public void removeSticker() {
		if (selectedSticker != -1) {
			mStickers.remove(selectedSticker);
			invalidate();
			player.playSound(R.raw.whoose);
		}
	}

	/**
	 * Clears the canvas to white, or creates it if missing. It marks the outline as not drawn so
	 * the next first frame or fill stamps it again.
	 */
	public void setKidsImage() {
		invalidate();
		if (canvasBitmap != null) {
			canvasBitmap.eraseColor(Color.WHITE);
		}else {
			onSizeChanged(MyConstant.drawWidth, MyConstant.drawHeight, MyConstant.drawWidth, MyConstant.drawHeight);
		}
		kidBitmapDrawn = false;
	}

	public void setPathColor(int color) {
		System.err.println("color cliked inside color");
		drawPaint.setShader(null);
		drawPaint.setColor(color);
	}

	public void setPattern(String pattern){
		System.err.println("color cliked inside pattern");
		invalidate();
		int patternId=getResources().getIdentifier(pattern, "drawable", activity.getPackageName());
		Bitmap bm = BitmapFactory.decodeResource(getResources(),patternId);
		// The tiled shader paints the pattern; the opaque white colour keeps the shader at full
		// alpha.
		BitmapShader fillBMPshader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		drawPaint.setColor(Color.WHITE);
		drawPaint.setShader(fillBMPshader);
		MyConstant.PP_WIDTH = bm.getWidth();
		MyConstant.PP_HEIGHT = bm.getHeight();
		// The previous copy is recycled before a new one is made at the pattern's own size.
		if (MyConstant.selectedPatternBitmap !=null) {
			MyConstant.selectedPatternBitmap.recycle();
			MyConstant.selectedPatternBitmap =null;
		}
		 MyConstant.selectedPatternBitmap = Bitmap.createScaledBitmap(bm, MyConstant.PP_WIDTH, MyConstant.PP_HEIGHT, false);
	}
	/**
	 * An empty name removes the texture. Otherwise the texture is scaled to the current view size
	 * and the view switches out of painting mode. Failures are only logged.
	 */
	public void setTexture(String texture) {
		try {
			if (!texture.equals("")) {
				int id = getResources().getIdentifier(texture, "drawable", activity.getPackageName());
				Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), id);
				textureBitmap = Bitmap.createScaledBitmap(tempBitmap, getWidth(), getHeight(), false);
			} else {
				textureBitmap = null;
			}
			isDraw = false;
			invalidate();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void startNew() {
		try {
			isDraw = true;
			isFirstTime = true;
			drawPath = new Path();
			// Clears drawCanvas to transparent; setKidsImage below then erases it to white, and
			// isFirstTime makes the next frame stamp the outline.
			drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			mStickers.clear();
			textureBitmap = null;
			MyConstant.TYPE_FILL = 0;
			List<Data> data = activity.getFillTypeDate(MyConstant.TYPE_FILL);
			activity.setBottomColorLayout(data);
			activity.setDefaultColor();
			ColoringActivity.ispatternClicked = false;
			setKidsImage();
			invalidate();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fires five one-shot bursts at the view, each system holding at most 5 particles. The inline
	 * assignments give them lifetimes of 200, 300, 400, 250 and 350 ms.
	 */
	public void startOneShotParticle(View view) {

		int duration = 200;
		new ParticleSystem(activity, 5,
				R.drawable.spark_bluedot, duration).setSpeedRange(0.45f, 0.75f).oneShot(view, 4);
		new ParticleSystem(activity, 5,
				R.drawable.effect_star1, duration = 300).setSpeedRange(0.35f, 0.7f).oneShot(view, 3);
		new ParticleSystem(activity, 5,
				R.drawable.effect_star2, duration = 400).setSpeedRange(0.3f, 0.68f).oneShot(view, 2);
		new ParticleSystem(activity, 5,
				R.drawable.effect_star3, duration = 250).setSpeedRange(0.42f, 0.6f).oneShot(view, 4);
		new ParticleSystem(activity, 5,
				R.drawable.spark_yellowdot, duration = 350).setSpeedRange(0.37f, 0.65f).oneShot(view, 3);
	}

	// manages the objects used in sticker design mode
	private class Sticker {
		Bitmap bitmap;
		int resourceId;
		int x;
		int y;
		Paint paint;
		/**
		 * Area used both to draw the sticker and to hit-test touches.
		 */
		Rect rect;

		Sticker(Bitmap bitmap, int resourceId, int x, int y) {
			paint = new Paint();
			paint.setAntiAlias(true);
			this.x = x;
			this.y = y;
			this.bitmap = bitmap;
			this.resourceId = resourceId;
			// The starting rect uses the static size, so a sticker created at the bottom or right
			// edge can extend past the view until adjustRect runs.
			rect = new Rect(x, y, x + STICKER_STARTING_WIDTH, y + STICKER_STARTING_HEIGHT);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
		}

		/**
		 * Keeps the sticker inside rectf using the size every frame draws it at: x stays in [0,
		 * rectf.right - STICKER_STARTING_WIDTH], and the same for y.
		 */
		public void adjustRect() {
			if (this.x < 0) {
				this.x = 0;
			}
			if (this.y < 0) {
				this.y = 0;
			}
			// For example, right limit 720, size 180 and x 600 give right 780, which is clamped to
			// 720, so x becomes 540.
			int right = this.x + STICKER_STARTING_WIDTH;
			float limit = rectf.right;
			if (right > limit) {
				right = (int) limit;
				this.x = right - STICKER_STARTING_WIDTH;
			}
			int bottom = this.y + STICKER_STARTING_HEIGHT;
			limit = rectf.bottom;
			if (bottom > limit) {
				bottom = (int) limit;
				this.y = bottom - STICKER_STARTING_HEIGHT;
			}
			this.rect.left = this.x;
			this.rect.top = this.y;
			this.rect.right = right;
			this.rect.bottom = bottom;
		}
	}
}
