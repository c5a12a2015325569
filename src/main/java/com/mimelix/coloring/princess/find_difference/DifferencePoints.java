/*
 * Holds one difference rectangle as plain int fields set once by the constructor. Nothing changes
 * them afterwards, and the getters return the stored values as they are, in reference-picture
 * units that PointCalculate scales to the screen.
 */
package com.mimelix.coloring.princess.find_difference;

import java.io.Serializable;

/**
 * One difference rectangle: centre x, y and size w by h in the 1080 by 935 reference picture.
 * Serializable, since a list of them travels in the intent that opens PlayDifferenceActivity.
 */
public class DifferencePoints implements Serializable {
    private int id;
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * The arguments go straight into the fields with no check, so a negative or oversized
     * rectangle is stored as given.
     */
    public DifferencePoints(int id, int x, int y, int width, int height) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
