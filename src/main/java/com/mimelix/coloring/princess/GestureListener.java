/*
 * Gesture listener that returns true for down and double-tap, so a GestureDetector reports those
 * events as handled.
 */
package com.mimelix.coloring.princess;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }
}
