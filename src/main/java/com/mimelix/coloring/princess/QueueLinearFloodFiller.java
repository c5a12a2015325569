/*
 * floodFill first fills the start pixel's row run with linearFill, which queues each run as {left,
 * right, y}. It then takes runs off the queue and, for every pixel of a run, starts a new run on
 * the row above or below wherever an unchecked pixel matches, until the queue is empty. The
 * checked array is rebuilt on every call and marks filled pixels. Picture, size and pattern are
 * read from MyConstant on each call, while targetColor and replacementColor are fixed at
 * construction.
 */
package com.mimelix.coloring.princess;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mimelix.coloring.princess.constants.MyConstant;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queue-based scan-line flood fill, in place on MyConstant.pixels (drawWidth by drawHeight).
 * From the start pixel, every connected pixel whose red, green and blue each lie within the
 * tolerance of the target colour is replaced. With a pattern or glitter fill chosen
 * (MyConstant.TYPE_FILL), a replaced pixel takes the pattern's pixel at (x mod PP_WIDTH,
 * y mod PP_HEIGHT) instead of the replacement colour.
 */
public class QueueLinearFloodFiller {
    private final int targetColor;
    private final int replacementColor;
    /**
     * Allowed distance from targetColor in each channel; the default 0 matches only the exact red,
     * green and blue. Alpha is not compared.
     */
    private int tolerance;

    private int[] pixels;
    private int width;
    private int height;
    private boolean[] checked;
    private int[] pattern;
    private int patternWidth;
    private int patternHeight;
    private final Queue<int[]> ranges = new ArrayDeque<>();

    public QueueLinearFloodFiller(int targetColor, int replacementColor) {
        this.targetColor = targetColor;
        this.replacementColor = replacementColor;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public void floodFill(int x, int y) {
        pixels = MyConstant.pixels;
        width = MyConstant.drawWidth;
        height = MyConstant.drawHeight;
        // Touches outside the picture do nothing; this also keeps the first linearFill inside the
        // arrays.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        pattern = null;
        Bitmap bm = MyConstant.selectedPatternBitmap;
        if ((MyConstant.TYPE_FILL == MyConstant.TYPE_PATTERN || MyConstant.TYPE_FILL == MyConstant.TYPE_GLITTER) && bm != null) {
            patternWidth = MyConstant.PP_WIDTH;
            patternHeight = MyConstant.PP_HEIGHT;
            pattern = new int[patternWidth * patternHeight];
            // Reads PP_WIDTH by PP_HEIGHT pixels from the bitmap's top-left corner; the bitmap
            // must be at least that large, or getPixels throws.
            bm.getPixels(pattern, 0, patternWidth, 0, 0, patternWidth, patternHeight);
        }
        // Each pixel is looked at once, so a replacement inside the tolerance cannot loop.
        checked = new boolean[width * height];

        linearFill(x, y);
        int[] range;
        // Each queued run is scanned once. A linearFill on a neighbour row fills that whole run,
        // so its later pixels are already checked and skipped by matches.
        while ((range = ranges.poll()) != null) {
            int ry = range[2];
            for (int rx = range[0]; rx <= range[1]; rx++) {
                if (ry > 0 && matches(rx, ry - 1)) {
                    linearFill(rx, ry - 1);
                }
                if (ry < height - 1 && matches(rx, ry + 1)) {
                    linearFill(rx, ry + 1);
                }
            }
        }
    }

    // Fills (x, y) and the run of matching pixels beside it on its row, and queues the run. The
    // touched pixel itself is always filled (a grey edge pixel is filled with its white area).
    private void linearFill(int x, int y) {
        fill(x, y);
        int left = x - 1;
        while (left >= 0 && matches(left, y)) {
            fill(left, y);
            left--;
        }
        int right = x + 1;
        while (right < width && matches(right, y)) {
            fill(right, y);
            right++;
        }
        // left and right stop one past the run, hence the +1 and -1. Example: filling from x = 5
        // with matches at 3..7 stops at left = 2 and right = 8, and queues {3, 7, y}.
        ranges.add(new int[]{left + 1, right - 1, y});
    }

    private boolean matches(int x, int y) {
        int i = y * width + x;
        // Checked pixels are already filled and count as non-matching, which ends scans when they
        // reach them.
        if (checked[i]) {
            return false;
        }
        int c = pixels[i];
        return Math.abs(Color.red(c) - Color.red(targetColor)) <= tolerance
                && Math.abs(Color.green(c) - Color.green(targetColor)) <= tolerance
                && Math.abs(Color.blue(c) - Color.blue(targetColor)) <= tolerance;
    }

    private void fill(int x, int y) {
        int i = y * width + x;
        checked[i] = true;
        // The pattern tiles from the picture's origin, not from the touch point. Example: with an
        // 8 by 8 pattern, pixel (10, 3) takes pattern[3 * 8 + 2].
        pixels[i] = pattern == null ? replacementColor
                : pattern[(y % patternHeight) * patternWidth + (x % patternWidth)];
    }
}
