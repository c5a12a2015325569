/*
 * Runs the scanline flood filler on small pixel arrays placed in MyConstant.pixels, the shared
 * page it changes in place. fill sets the page size statics, builds a filler for a target and
 * replacement colour with tolerance 60 and starts it at one pixel. reset restores the statics
 * after each test, so later tests see the default 700 x 700 page and plain colour fill.
 */
package com.mimelix.coloring.princess;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mimelix.coloring.princess.constants.MyConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueLinearFloodFillerTest {
    /**
     * Red channel differences from white measure tolerance: 255 minus 200 is 55, inside 60, while
     * 255 minus 180 is 75, outside.
     */
    private static final int W = Color.WHITE, K = Color.BLACK, N = Color.rgb(200, 255, 255),
            F = Color.rgb(180, 255, 255), R = Color.RED;

    private void fill(int[] pixels, int width, int x, int y, int target, int replacement) {
        MyConstant.pixels = pixels;
        MyConstant.drawWidth = width;
        // Height comes from the array length, for example 16 / 4 = 4 rows.
        MyConstant.drawHeight = pixels.length / width;
        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(target, replacement);
        filler.setTolerance(60);
        filler.floodFill(x, y);
    }

    @After
    public void reset() {
        MyConstant.TYPE_FILL = 0;
        MyConstant.selectedPatternBitmap = null;
        MyConstant.pixels = null;
        MyConstant.drawWidth = 700;
        MyConstant.drawHeight = 700;
    }

    @Test
    public void colourFillStopsAtTheOutlineAndOutsideTheTolerance() {
        // N is within 60 of white on each channel, F is not; the black column walls off the right
        // side, and the white at the bottom touches the area only corner to corner.
        int[] pixels = {
                W, F, K, W,
                N, W, K, W,
                W, K, K, W,
                K, W, K, W};
        // Starts at the top-left corner.
        fill(pixels, 4, 0, 0, W, R);
        assertArrayEquals(new int[]{
                R, F, K, W,
                R, R, K, W,
                R, K, K, W,
                K, W, K, W}, pixels);
    }

    @Test
    public void replacementInsideTheToleranceEndsAndFillsTheWholeArea() {
        int[] pixels = {W, W, W, W, W, W};
        // The replacement N itself lies within tolerance of the target, yet the fill still ends
        // and covers all six pixels from its start at (2, 1).
        fill(pixels, 3, 2, 1, W, N);
        assertArrayEquals(new int[]{N, N, N, N, N, N}, pixels);
    }

    @Test
    public void patternFillTakesThePatternPixelAtTheSamePlaceModuloItsSize() {
        int[] tile = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // createBitmap reads the array row by row, so red and green form the top row, blue and
        // yellow the bottom.
        MyConstant.selectedPatternBitmap = Bitmap.createBitmap(tile, 2, 2, Bitmap.Config.ARGB_8888);
        MyConstant.PP_WIDTH = 2;
        MyConstant.PP_HEIGHT = 2;
        MyConstant.TYPE_FILL = MyConstant.TYPE_PATTERN;
        int[] pixels = {
                W, W, W,
                W, W, K,
                W, K, W};
        // Each filled pixel takes tile[(y mod 2) * 2 + x mod 2]: (2, 0) gets tile[0], (1, 1)
        // tile[3], (0, 2) tile[0]; (2, 2) is walled off by K at (2, 1) and (1, 2) and stays white.
        fill(pixels, 3, 0, 0, W, R);
        assertArrayEquals(new int[]{
                tile[0], tile[1], tile[0],
                tile[2], tile[3], K,
                tile[0], K, W}, pixels);
    }
}
