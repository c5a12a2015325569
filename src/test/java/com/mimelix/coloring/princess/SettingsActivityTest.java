/*
 * Checks that switching music off clears the in-memory music flag and the saved setting while
 * sound stays on, and that a newly created settings screen starts from the saved value.
 */
package com.mimelix.coloring.princess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.mimelix.coloring.princess.constants.MyConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void switchingMusicOffSavesItAndTakesEffect() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton music = activity.findViewById(R.id.switch_music);
        // Music is on by default.
        assertTrue(music.isChecked());
        music.performClick();
        assertFalse(MyConstant.MUSIC_SETTING);
        assertFalse(new SharedPreference("pref_name", "pref_key").getSettingMusic(activity));
        assertTrue(new SharedPreference("pref_name", "pref_key").getSettingSound(activity));

        // A new screen reads the saved preference, not the earlier screen's switch state.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_music)).isChecked());
    }
}
