/*
 * Robolectric checks of the glow drawing screen. The screen shows the picked picture on a black
 * page and draws glowing strokes in a chosen colour, pen style and glow radius. Each test puts a
 * small green bitmap into the static picked picture before building the activity. It then draws
 * strokes by sending touch events to GlowView and reads pixels from its page bitmap. Save is
 * checked through the file it writes and the share screen it opens. Back is checked through the
 * static flag it sets and the grid it returns to.
 */
package com.mimelix.coloring.princess.drawing_glow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.ShareUrArt;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.util.CapturePhotoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlowDrawTest {
    private DrawActivityGlow screen;
    private DrawActivityGlow.GlowView page;

    @Before
    public void open() {
        // A narrow green picture, so the black page shows beside it.
        MyConstant.selectedImageFromBitmap = Bitmap.createBitmap(4, 40, Bitmap.Config.ARGB_8888);
        MyConstant.selectedImageFromBitmap.eraseColor(Color.GREEN);
        screen = Robolectric.buildActivity(DrawActivityGlow.class).setup().get();
        page = screen.findViewById(R.id.glow_canvas);
    }

    private void stroke(float y) {
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= 10; k++) {
            // Eleven events along x 10 to 110 in steps of 10: DOWN first, UP last and MOVE
            // between, all with the same timestamps.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10 + k * 10, y, 0));
        }
    }

    private int red(int x, int y) {
        // Only the red channel is read, so plain black reads 0.
        return Color.red(page.page.getPixel(x, y));
    }

    /** How many separate lit pieces the stroke's middle line has between x 20 and 100. */
    private int pieces(int y) {
        int n = 0;
        // Counts switches from unlit to lit, where lit means red above 200. For example, a row
        // reading unlit, lit, lit, unlit, lit gives 2.
        for (int x = 20, lit = 0; x < 100; x++) {
            int now = red(x, y) > 200 ? 1 : 0;
            if (now > lit) n++;
            lit = now;
        }
        return n;
    }

    @Test
    public void aStrokeDrawsAGlowingLineInTheChosenColourOverThePictureOnItsBlackPage() {
        int w = page.page.getWidth(), h = page.page.getHeight();
        assertEquals(Color.GREEN, page.page.getPixel(w / 2, h / 2));
        assertEquals(Color.BLACK, page.page.getPixel(2, 2));

        screen.findViewById(R.id.glow_color_10).performClick();
        stroke(30);
        assertEquals(screen.getColor(R.color.yellow1), page.page.getPixel(60, 30));
        // Six pixels off the stroke line, red must lie partway, between 20 and 200, which shows a
        // soft glow. Thirty pixels off, the page is still black.
        int glow = red(60, 30 + 6);
        assertTrue("glow " + glow, glow > 20 && glow < 200);
        assertEquals(Color.BLACK, page.page.getPixel(60, 30 + 30));
    }

    @Test
    public void thePenDrawsPlainDottedOrDashedWithTheChosenGlow() {
        stroke(30);
        screen.findViewById(R.id.pen_dotted).performClick();
        stroke(80);
        screen.findViewById(R.id.pen_dashed).performClick();
        stroke(130);
        assertEquals(1, pieces(30));
        // Dotted breaks the line into at least four lit pieces, and dashed into fewer but at least
        // two.
        assertTrue(pieces(80) >= 4);
        assertTrue(pieces(130) >= 2 && pieces(130) < pieces(80));

        screen.findViewById(R.id.pen_plain).performClick();
        screen.findViewById(R.id.radius1).performClick();
        stroke(180);
        screen.findViewById(R.id.radius3).performClick();
        stroke(230);
        // Red 11 pixels from the line must exceed twice the radius1 value plus 20, so radius3
        // spreads the glow further.
        assertTrue(red(60, 230 + 11) > 2 * red(60, 180 + 11) + 20);
    }

    @Test
    public void saveReachesTheGalleryAndOpensTheShareScreen() {
        stroke(30);
        screen.findViewById(R.id.save).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareUrArt.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("BitmapImage");
        assertEquals(CapturePhotoUtils.file.getAbsolutePath(), path);
        assertTrue(path.startsWith(screen.getDir("gallery", 0).getAbsolutePath()));
        // The saved file must hold the same pixel as the page at a point on the stroke.
        assertEquals(page.page.getPixel(60, 30), BitmapFactory.decodeFile(path).getPixel(60, 30));
    }

    @Test
    public void backReturnsToTheGlowGrid() {
        // Cleared first, so the assert shows that the back button is what set it.
        MyConstant.isBackFromGlow = false;
        screen.findViewById(R.id.back).performClick();
        assertTrue(MyConstant.isBackFromGlow);
        assertTrue(screen.isFinishing());
        assertEquals(GridActivityColoringBookGlow.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
