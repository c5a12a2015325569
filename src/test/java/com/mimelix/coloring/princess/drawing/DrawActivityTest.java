/*
 * Robolectric checks of the colouring screen at a fixed 360 by 640 dp mdpi size, so view pixel
 * coordinates match the asserts. Each test opens DrawActivity on the easy_1 page through static
 * MyConstant fields. It drives the screen with synthetic taps, drags and multi-finger events sent
 * straight to the DrawingPicture view. It then reads the result back by rendering that view into a
 * bitmap. After each action the main looper is moved on in virtual time, so delayed work posted by
 * the screen runs before the check. Afterwards two static flags are put back, because statics
 * carry over to the next test.
 */
package com.mimelix.coloring.princess.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.ShareUrArt;
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DrawActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private DrawActivity a;
    private DrawingPicture d;
    // easy_1 is a light square from 110 to 370 of 480 on white: (150, 220) lies in it, (20, 20) around it.
    private static final int IN_X = 150, IN_Y = 220, OUT_X = 20, OUT_Y = 20;

    @Before
    public void open() {
        // The book id, the chosen bitmap and the from-grid flag are statics, so they are set
        // before buildActivity creates the screen.
        MyConstant.COlORING_BOOK_ID = 0;
        MyConstant.selectedImageFromBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.easy_1);
        MyConstant.fromGridActivityColoringBook = true;
        Intent i = new Intent(app, DrawActivity.class).putExtra(IntentExtras.KEY_GAME, "coloring");
        a = Robolectric.buildActivity(DrawActivity.class, i).setup().get();
        d = a.findViewById(R.id.draw);
        // 1100 ms of virtual time lets the screen's delayed setup run; the frame drawn by screen()
        // right after must exist before any fill is tested.
        wait(1100);
        screen();
    }

    @After
    public void reset() {
        MyConstant.isZoomedButtonClicked = false;
        MyConstant.sticketMoving = true;
    }

    private static void wait(int ms) {
        // idleFor moves the looper's fake clock forward and runs every task due in that span, so
        // no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws the picture as the screen shows it (a first frame also bakes the page into the canvas). */
    private Bitmap screen() {
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        return b;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at view coordinates; the last argument is the meta state.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        d.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        wait(10);
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Ten MOVE events at even steps. For 20,400 to 280,400, step k sits at x 20 + 26k, so the
        // stroke passes x 150 at k 5.
        for (int k = 1; k <= 10; k++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 10, y1 + (y2 - y1) * k / 10);
        touch(MotionEvent.ACTION_UP, x2, y2);
        wait(10);
    }

    /** One event of a gesture whose fingers are at x0, y0, x1, y1, ... */
    private void fingers(int action, float... xy) {
        // Coordinates come in pairs, so an odd count drops the last value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0, 1, ... follow array order, which keeps each finger's index tied to
            // its id across the events of one gesture.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Pressure and size are 1, with no buttons and no edge flags; the touchscreen source makes
        // the event look like real finger input.
        MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        d.dispatchTouchEvent(e);
        e.recycle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        wait(800);
    }

    /** Taps an entry of the bottom strip by its position in the list. */
    private void strip(int position) {
        RecyclerView rv = a.findViewById(R.id.horizontal_recycler_view);
        // Scrolling first makes the row bound; otherwise findViewHolderForAdapterPosition returns
        // null for an off-screen position.
        rv.scrollToPosition(position);
        wait(50);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview).performClick();
        wait(800);
    }

    private int fillType(int id) {
        click(R.id.choose_colortype);
        click(id);
        // Returns the fill type that the menu choice left in the static, so a test can check which
        // mode each button selects.
        return MyConstant.TYPE_FILL;
    }

    @Test
    public void aTapFillsTheRegionWithTheChosenColour() {
        // Strip position 28 must set DRAW_COLOR to color4, as the next assert checks.
        strip(28);
        int orange = a.getColor(R.color.color4);
        assertEquals(orange, MyConstant.DRAW_COLOR);
        tap(IN_X, IN_Y);
        Bitmap s = screen();
        assertEquals(orange, s.getPixel(IN_X, IN_Y));
        assertEquals(Color.WHITE, s.getPixel(OUT_X, OUT_Y));
    }

    @Test
    public void patternAndGlitterFillWithTheirTiles() {
        assertEquals(1, fillType(R.id.ivColorSize2));
        tap(IN_X, IN_Y);
        Bitmap pattern = BitmapFactory.decodeResource(app.getResources(), R.drawable.patt_1);
        // The expected colour is the tile pixel at the point's coordinates modulo the tile size,
        // so tiles repeat from the view's top-left. For example, with a 100-pixel-wide tile, x 150
        // would read tile column 50.
        assertEquals(pattern.getPixel(IN_X % pattern.getWidth(), IN_Y % pattern.getHeight()), screen().getPixel(IN_X, IN_Y));

        assertEquals(2, fillType(R.id.ivColorSize3));
        // Glitter is tested outside the square, so the two fills do not overlap.
        tap(OUT_X, OUT_Y);
        Bitmap glitter = BitmapFactory.decodeResource(app.getResources(), R.drawable.g_1);
        assertEquals(glitter.getPixel(OUT_X % glitter.getWidth(), OUT_Y % glitter.getHeight()), screen().getPixel(OUT_X, OUT_Y));
    }

    @Test
    public void theBrushPaintsAndTheEraserWipes() {
        click(R.id.pen);
        click(R.id.ivBrushSize3);
        // ivBrushSize3 must set BRUSH_SIZE to 40, which makes the stroke wide enough to cover y
        // 400 at x 150.
        assertEquals(40, MyConstant.BRUSH_SIZE);
        drag(20, 400, 280, 400);
        int paint = MyConstant.DRAW_COLOR;
        assertEquals(paint, screen().getPixel(150, 400));
        // A fill afterwards keeps the stroke.
        click(R.id.mPaint);
        tap(IN_X, IN_Y);
        assertEquals(paint, screen().getPixel(IN_X, IN_Y));
        assertEquals(paint, screen().getPixel(150, 400));

        click(R.id.eraser);
        drag(20, 400, 280, 400);
        assertEquals(Color.WHITE, screen().getPixel(150, 400));

        // An eraser tap leaves nothing that a later pen stroke paints over in its colour.
        tap(150, 400);
        click(R.id.pen);
        drag(20, 500, 280, 500);
        assertEquals(paint, screen().getPixel(150, 500));
        assertEquals(Color.WHITE, screen().getPixel(150, 400));
    }

    @Test
    public void theFirstPinchZoomsInFromTheFullPage() {
        View frame = a.findViewById(R.id.zoomFrame);
        fingers(MotionEvent.ACTION_DOWN, 60, 300);
        // The second finger goes down as ACTION_POINTER_DOWN with pointer index 1 packed above
        // ACTION_POINTER_INDEX_SHIFT, and the event lists both fingers, the first still at 60,
        // 300.
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 300, 300, 300);
        // Each step moves the fingers 15 pixels further apart, from a span of 240 to 330 after the
        // third move, which must leave the zoom frame scaled above 1.
        for (int k = 1; k <= 3; k++) fingers(MotionEvent.ACTION_MOVE, 60 - 15 * k, 300, 300 + 15 * k, 300);
        assertTrue(frame.getScaleX() > 1f);
    }

    @Test
    public void aTextureCoversThePage() {
        assertEquals(3, fillType(R.id.ivColorSize4));
        // Before a texture is picked, the left edge at x 3 is still white; picking strip entry 3
        // must change it.
        assertEquals(Color.WHITE, screen().getPixel(3, 200));
        strip(3);
        assertNotEquals(Color.WHITE, screen().getPixel(3, 200));
    }

    @Test
    public void thePickerSetsTheColourAndKeepsFiveRecentOnes() {
        RecyclerView rv = a.findViewById(R.id.horizontal_recycler_view);
        // The last strip entry opens the colour picker popup with five recent-colour slots.
        strip(rv.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_popUpPicker).getVisibility());
        ViewGroup history = a.findViewById(R.id.col_history);
        assertEquals(5, history.getChildCount());

        View picker = ((ViewGroup) a.findViewById(R.id.picker_container)).getChildAt(0);
        // The touch point is taken from the picker's width on both axes. The picked colour lands
        // in recent slot 0, in the current colour and in DRAW_COLOR, and it tints the first
        // swatch.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() * 0.9f, picker.getWidth() / 2f, 0));
        int first = a.recentColors[0];
        assertEquals(first, a.currentColor);
        assertEquals(first, MyConstant.DRAW_COLOR);
        assertTrue(((ImageView) history.getChildAt(0)).getColorFilter() != null);

        // Choosing swatch 2 sends the next pick to slot 2, so slot 0 keeps the first colour while
        // slot 2 changes.
        history.getChildAt(2).performClick();
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, picker.getWidth() * 0.1f, 0));
        assertNotEquals(first, a.recentColors[2]);
        assertEquals(first, a.recentColors[0]);
    }

    @Test
    public void aStickerIsAddedDraggedAndThrownAway() {
        click(R.id.stickers);
        RecyclerView list = a.findViewById(R.id.st_recyclerview);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_sticker).getVisibility());
        wait(50);
        // Position 0 of the sticker list is added to the page and the list closes.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.lay_sticker).getVisibility());
        // New stickers appear at (0, 200), on white.
        assertNotEquals(Color.WHITE, screen().getPixel(10, 210));

        // Dragging from the sticker 170 pixels down moves it with the finger: its old spot turns
        // white and a point below becomes covered.
        drag(10, 210, 10, 380);
        Bitmap s = screen();
        assertEquals(Color.WHITE, s.getPixel(10, 210));
        assertNotEquals(Color.WHITE, s.getPixel(20, 400));

        // Dropped on the trash at the bottom left, it is gone.
        drag(20, 400, 10, d.getHeight() - 20);
        assertEquals(Color.WHITE, screen().getPixel(20, 400));
    }

    @Test
    public void zoomDoublesThePageAndTheSeekBarsMoveThePivot() {
        View frame = a.findViewById(R.id.zoomFrame);
        click(R.id.zoom);
        assertEquals(View.VISIBLE, a.findViewById(R.id.seekbar_lay).getVisibility());
        // The zoom button scales the frame by exactly 2 and shows the seek bars.
        assertEquals(2f, frame.getScaleX(), 0f);
        ((SeekBar) a.findViewById(R.id.seekbar_hor)).setProgress(50);
        ((SeekBar) a.findViewById(R.id.seekbar_var)).setProgress(50);
        // Both bars at 50 must put the pivot at the frame's centre, compared as whole pixels.
        assertEquals(frame.getWidth() / 2, (int) frame.getPivotX());
        assertEquals(frame.getHeight() / 2, (int) frame.getPivotY());

        // A second press returns the scale to 1 and hides the bars.
        click(R.id.zoom);
        assertEquals(1f, frame.getScaleX(), 0f);
        assertEquals(View.GONE, a.findViewById(R.id.seekbar_lay).getVisibility());
    }

    @Test
    public void aNewPageWipesTheColouring() {
        // The page's own colour at the square is kept, so the wipe can be checked against it.
        int page = screen().getPixel(IN_X, IN_Y);
        tap(IN_X, IN_Y);
        assertNotEquals(page, screen().getPixel(IN_X, IN_Y));
        // 800 ms of virtual time passes after the fill before the new-page button is pressed.
        wait(800);
        click(R.id.newPage);
        // The new-page button asks first; yes on the latest dialog clears the colouring.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(page, screen().getPixel(IN_X, IN_Y));
    }

    @Test
    public void saveStoresThePictureAndASaveAtBackSharesIt() {
        File gallery = app.getDir("gallery", Context.MODE_PRIVATE);
        click(R.id.save);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Yes in the save dialog writes one file into the private gallery folder.
        assertEquals(1, gallery.listFiles().length);

        // Back asks whether to save. Yes writes a second file, finishes the screen and starts
        // ShareUrArt with that file's path and the game name.
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(2, gallery.listFiles().length);
        assertTrue(a.isFinishing());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareUrArt.class.getName(), share.getComponent().getClassName());
        assertEquals(CapturePhotoUtils.file.getAbsolutePath(), share.getStringExtra("BitmapImage"));
        assertEquals("coloring", share.getStringExtra(IntentExtras.KEY_GAME));
    }
}
