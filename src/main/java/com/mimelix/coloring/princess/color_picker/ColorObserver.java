/*
 * ColorPickerView calls onColor on every touch event and passes true for both flags.
 */
package com.mimelix.coloring.princess.color_picker;

/**
 * Told every colour the picker produces.
 */
public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
