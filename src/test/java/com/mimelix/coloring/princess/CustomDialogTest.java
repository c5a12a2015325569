/*
 * Robolectric tests of the CustomDialog activity: both answer buttons finish it, only yes also
 * starts the home screen, and a stored play_pass flag hides btn_more.
 */
package com.mimelix.coloring.princess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    @Test
    public void yesLeavesTheAppAndNoStays() {
        CustomDialog quit = Robolectric.buildActivity(CustomDialog.class).setup().get();
        quit.findViewById(R.id.btn_yes).performClick();
        assertTrue(quit.isFinishing());
        // getNextStartedActivity pops the recorded intent, so the yes button must have started one
        // with the HOME category.
        Intent home = shadowOf(quit).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        CustomDialog stay = Robolectric.buildActivity(CustomDialog.class).setup().get();
        stay.findViewById(R.id.btn_no).performClick();
        assertTrue(stay.isFinishing());
        // A null next intent shows that no only finishes the dialog activity and starts nothing.
        assertEquals(null, shadowOf(stay).getNextStartedActivity());
    }

    @Test
    public void moreIsHiddenForPlayPass() {
        CustomDialog dialog = Robolectric.buildActivity(CustomDialog.class).setup().get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_more).getVisibility());
        // commit writes synchronously, so the next activity built reads play_pass as true from the
        // shared pref_buy file when it sets up its buttons.
        dialog.getSharedPreferences("pref_buy", 0).edit().putBoolean("play_pass", true).commit();
        CustomDialog passHolder = Robolectric.buildActivity(CustomDialog.class).setup().get();
        assertEquals(View.GONE, passHolder.findViewById(R.id.btn_more).getVisibility());
        assertFalse(passHolder.isFinishing());
    }
}
