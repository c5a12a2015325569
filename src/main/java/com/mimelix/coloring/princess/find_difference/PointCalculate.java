/*
 * Scales x and y once in the constructor and keeps the results; the getters only read them.
 */
package com.mimelix.coloring.princess.find_difference;

/**
 * Maps a point of the 1080 by 935 reference picture to pixels of a picture view that is the full
 * screen width by half the screen height: the inverse of PlayDifferenceActivity's tap mapping.
 */
public class PointCalculate {
    private int outPointX;
    private int outPointY;

    public PointCalculate(int x, int y, int screenW, int screenH) {
        // Doubles keep the ratio fractional and the int cast truncates. For example, x = 540 on a
        // 720 px wide screen gives 540·0.667 = 360, and y = 467 on a 1600 px high screen gives
        // 467·800/935 ≈ 399.6, stored as 399.
        outPointX = (int) (x * (screenW / 1080.0));
        outPointY = (int) (y * ((screenH / 2.0) / 935.0));
    }

    public int getOutPointX() {
        return outPointX;
    }

    public int getOutPointY() {
        return outPointY;
    }
}
