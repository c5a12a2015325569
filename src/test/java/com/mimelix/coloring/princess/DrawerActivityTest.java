/*
 * Checks that DrawerActivity relabels its drawer handle to match the panel state; open and close
 * act at once, unlike animateOpen and animateClose, so the drawer's listeners have run before each
 * assertion.
 */
package com.mimelix.coloring.princess;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.SlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {
    @Test
    public void handleFollowsThePanel() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        SlidingDrawer drawer = activity.findViewById(R.id.simpleSlidingDrawer);
        Button handle = activity.findViewById(R.id.handle);
        drawer.open();
        assertEquals("Close", handle.getText().toString());
        drawer.close();
        assertEquals("Open", handle.getText().toString());
    }
}
