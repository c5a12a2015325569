/*
 * Drives the princess maker screen on a 360-dp-wide mdpi display, so the canvas is 360 pixels
 * square and touch coordinates match bitmap pixels one to one. Helpers tap controls or send
 * single-point touches to views, then run 800 ms of main-thread time so delayed work finishes
 * before pixels are read. pixel reads the canvas bitmap that fills write into, while shown renders
 * the whole view, which also includes overlays such as stickers and textures. Saving records its
 * file in the static CapturePhotoUtils.file, which is cleared before each test. It runs at once
 * when storage is granted, and otherwise only after a permission screen is answered.
 */
package com.mimelix.coloring.princess.PrincessMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.ShareUrArt;
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PrincessMakerActivityTest {
    // Inside the star of princess_outline on the 360 x 360 canvas, and outside it.
    private static final int IN_X = 180, IN_Y = 190, OUT_X = 20, OUT_Y = 20;
    private PrincessMakerActivity maker;
    private ColoringView canvas;

    @Before
    public void open() {
        // The static keeps its value from earlier tests; clearing it lets a test tell a new save
        // from an old one.
        CapturePhotoUtils.file = null;
        maker = Robolectric.buildActivity(PrincessMakerActivity.class).setup().get();
        canvas = maker.findViewById(R.id.draw);
        settle();
    }

    private void settle() {
        // Tests rely on this fixed 800 ms window for posted and delayed work rather than on exact
        // timings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point and time make a tap with no movement.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    private void tapStrip(int position) {
        RecyclerView strip = maker.findViewById(R.id.horizontal_recycler_view);
        // findViewHolderForAdapterPosition returns null for items that are not laid out, so the
        // position must be visible in the strip at this screen size.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview).performClick();
        settle();
    }

    private void tap(int id) {
        maker.findViewById(id).performClick();
        settle();
    }

    private void answerDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        settle();
    }

    private int pixel(int x, int y) {
        return canvas.canvasBitmap.getPixel(x, y);
    }

    private int shown(int x, int y) {
        // Draws the view as the user would see it, overlays included, unlike pixel.
        Bitmap b = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** Answers the permission screen that the first save opens as a user who allows it. */
    private void allowInPermissionScreen() {
        Intent started = shadowOf(maker).getNextStartedActivity();
        // With storage not yet granted, the first activity started must be Dexter's permission
        // screen.
        assertEquals(DexterActivity.class.getName(), started.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        grantStorage();
        // The zero-filled results array reports every permission as granted, since
        // PERMISSION_GRANTED is 0; grantStorage runs first so later permission checks agree.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle();
    }

    @Test
    public void opensThePrincessOutline() {
        assertEquals(360, canvas.getWidth());
        // (180, 45) lies on the black outline, the star centre starts white, and the strip holds
        // 33 entries.
        assertEquals(Color.BLACK, pixel(180, 45));
        assertEquals(Color.WHITE, pixel(IN_X, IN_Y));
        assertEquals(33, ColoringActivity.getHorizontalAdapter(maker).getItemCount());
    }

    @Test
    public void aTapFillsTheRegionWithTheChosenColour() {
        // Strip position 28 selects R.color.color4 and stores it in MyConstant.DRAW_COLOR.
        tapStrip(28);
        int orange = ContextCompat.getColor(maker, R.color.color4);
        assertEquals(orange, MyConstant.DRAW_COLOR);
        touch(canvas, IN_X, IN_Y);
        assertEquals(orange, pixel(IN_X, IN_Y));
        // A point 30 pixels right of the tap is filled too, while outside the star stays white, so
        // the fill spreads only up to the outline.
        assertEquals(orange, shown(IN_X + 30, IN_Y));
        assertEquals(Color.WHITE, pixel(OUT_X, OUT_Y));
    }

    @Test
    public void patternAndGlitterFillWithTheirTiles() {
        // A pattern outside the star, then glitter inside it.
        int[][] fills = {{R.id.ivColorSize2, OUT_X, OUT_Y}, {R.id.ivColorSize3, IN_X, IN_Y}};
        for (int[] f : fills) {
            tap(f[0]);
            // Picks the item three from the end, whether the list holds patterns or glitter.
            tapStrip(ColoringActivity.getHorizontalAdapter(maker).getItemCount() - 3);
            Bitmap tile = MyConstant.selectedPatternBitmap;
            touch(canvas, f[1], f[2]);
            for (int dx : new int[]{0, 7, 13}) {
                // The tile is anchored at the page origin: page pixel (x, y) takes tile pixel (x
                // mod width, y mod height), and the three sampled columns check that it repeats.
                assertEquals(tile.getPixel((f[1] + dx) % tile.getWidth(), f[2] % tile.getHeight()), pixel(f[1] + dx, f[2]));
            }
        }
        // Glitter was the last mode chosen, and TYPE_FILL still holds it.
        assertEquals(MyConstant.TYPE_GLITTER, MyConstant.TYPE_FILL);
    }

    @Test
    public void textureCoversThePageUntilTheNextLift() {
        tap(R.id.ivColorSize4);
        assertTrue(ColoringActivity.useTexture);
        // Texture at position 22 covers the whole page, which shows at (3, 3), away from any
        // outline.
        tapStrip(22);
        assertNotEquals(Color.WHITE, shown(3, 3));
        touch(canvas, IN_X, IN_Y);
        // The lift resets the maker to its colour list; the texture stays on the page.
        assertFalse(ColoringActivity.useTexture);
        assertEquals(0, MyConstant.TYPE_FILL);
        assertEquals(33, ColoringActivity.getHorizontalAdapter(maker).getItemCount());
        assertNotEquals(Color.WHITE, shown(3, 3));
    }

    @Test
    public void thePickerColourIsPainted() {
        // The last item, 32, opens the colour picker popup instead of setting a colour.
        tapStrip(32);
        assertEquals(View.VISIBLE, maker.popUpPickerLayout.getVisibility());
        View wheel = maker.pickerContainer.getChildAt(0);
        // Touches 90% across the wheel and halfway down, using the width for both, which picks a
        // point off the wheel's centre.
        touch(wheel, wheel.getWidth() * 0.9f, wheel.getWidth() / 2f);
        // Touching the wheel copies its colour into MyConstant.DRAW_COLOR at once.
        assertEquals(maker.selectedColor, MyConstant.DRAW_COLOR);
        tap(R.id.close_picker);
        assertEquals(View.GONE, maker.popUpPickerLayout.getVisibility());
        touch(canvas, IN_X, IN_Y);
        assertEquals(maker.selectedColor, pixel(IN_X, IN_Y));
    }

    @Test
    public void aStickerIsAddedDraggedAndDroppedOnTheTrash() {
        tap(R.id.stickers);
        RecyclerView stickers = maker.findViewById(R.id.st_recyclerview);
        // The first sticker is placed near the page's left edge around (10, 215) and the sticker
        // panel closes.
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals(View.GONE, maker.stickerLayout.getVisibility());
        assertNotEquals(Color.WHITE, shown(10, 215));

        long t = SystemClock.uptimeMillis();
        // Drags from the sticker to the bottom-right corner; UP repeats the last point so the drop
        // lands there.
        float[][] path = {{10, 215}, {60, 250}, {355, 345}, {355, 345}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], path[i][0], path[i][1], 0);
            canvas.dispatchTouchEvent(e);
            e.recycle();
            // Mid-drag the sticker is drawn around (60, 265), following the pointer.
            if (i == 1) assertNotEquals(Color.WHITE, shown(60, 265));
        }
        assertEquals(Color.WHITE, shown(10, 215));
        // Dropping at the corner removes the sticker, so neither spot shows it any more.
        assertEquals(Color.WHITE, shown(60, 265));
    }

    @Test
    public void zoomDoublesThePageAndTheSeekBarsMoveItsPivot() {
        View frame = maker.findViewById(R.id.zoomFrame);
        tap(R.id.zoom);
        // One tap doubles the frame's scale and shows the seek bars.
        assertEquals(2f, frame.getScaleX(), 0f);
        assertEquals(View.VISIBLE, maker.findViewById(R.id.seekbar_lay).getVisibility());
        ((SeekBar) maker.findViewById(R.id.seekbar_hor)).setProgress(50);
        ((SeekBar) maker.findViewById(R.id.seekbar_var)).setProgress(25);
        // The pivot follows the bars: 50 gives 180 and 25 gives 90, half and a quarter of the
        // 360-pixel side.
        assertEquals(180f, frame.getPivotX(), 0f);
        assertEquals(90f, frame.getPivotY(), 0f);
        // A second tap restores scale 1 and hides the bars.
        tap(R.id.zoom);
        assertEquals(1f, frame.getScaleX(), 0f);
        assertEquals(View.GONE, maker.findViewById(R.id.seekbar_lay).getVisibility());
    }

    @Test
    public void clearEmptiesThePage() {
        touch(canvas, IN_X, IN_Y);
        tap(R.id.newPage);
        answerDialog(R.id.yes);
        settle();
        assertEquals(Color.WHITE, pixel(IN_X, IN_Y));
        assertEquals(Color.WHITE, shown(IN_X, IN_Y));
        // Clearing erases fills only; the outline remains.
        assertEquals(Color.BLACK, pixel(180, 45));
    }

    @Test
    public void saveWritesThePageIntoTheGallery() {
        grantStorage();
        touch(canvas, IN_X, IN_Y);
        tap(R.id.save);
        answerDialog(R.id.yes);
        File saved = CapturePhotoUtils.file;
        // The picture is written into the app's private "gallery" directory.
        assertEquals(maker.getDir("gallery", Context.MODE_PRIVATE), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved image holds the fill colour at the same coordinates as the page.
        assertEquals(MyConstant.DRAW_COLOR, picture.getPixel(IN_X, IN_Y));
        // Saving from the save button keeps the screen open.
        assertFalse(maker.isFinishing());
    }

    @Test
    public void theFirstSaveSavesOnceStorageIsAllowed() {
        touch(canvas, IN_X, IN_Y);
        tap(R.id.save);
        // Without a grant, yes opens the permission screen instead of saving.
        answerDialog(R.id.yes);
        allowInPermissionScreen();
        assertEquals(maker.getDir("gallery", Context.MODE_PRIVATE), CapturePhotoUtils.file.getParentFile());
        assertFalse(maker.isFinishing());
    }

    @Test
    public void theFirstSaveAtBackSharesOnceStorageIsAllowed() {
        // Back asks whether to save before leaving.
        maker.onBackPressed();
        answerDialog(R.id.yes);
        allowInPermissionScreen();
        // Once allowed, the back path saves, finishes and shares the file.
        assertTrue(maker.isFinishing());
        Intent share = shadowOf(maker).getNextStartedActivity();
        assertEquals(ShareUrArt.class.getName(), share.getComponent().getClassName());
        assertEquals(CapturePhotoUtils.file.getAbsolutePath(), share.getStringExtra("BitmapImage"));
    }

    @Test
    public void backSavesAndSharesWithMakerOrLeavesWithoutSaving() {
        grantStorage();
        maker.onBackPressed();
        answerDialog(R.id.yes);
        assertTrue(maker.isFinishing());
        Intent share = shadowOf(maker).getNextStartedActivity();
        assertEquals(ShareUrArt.class.getName(), share.getComponent().getClassName());
        // The share intent is tagged with "maker" under IntentExtras.KEY_GAME.
        assertEquals("maker", share.getStringExtra(IntentExtras.KEY_GAME));
        assertEquals(CapturePhotoUtils.file.getAbsolutePath(), share.getStringExtra("BitmapImage"));

        // Clears the file and reopens by hand because both back paths run in one test.
        CapturePhotoUtils.file = null;
        open();
        maker.onBackPressed();
        // No finishes the screen without saving and without starting a share.
        answerDialog(R.id.no);
        assertTrue(maker.isFinishing());
        assertNull(shadowOf(maker).getNextStartedActivity());
        assertNull(CapturePhotoUtils.file);
    }
}
