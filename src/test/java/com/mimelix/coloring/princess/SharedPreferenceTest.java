/*
 * Checks SharedPreference defaults on a clean install, and that saved values are read back by a
 * new instance naming the same file and key. A different file keeps its own counter. The buy
 * choice and the storage-refusal count are read through static methods, so they need no instance.
 */
package com.mimelix.coloring.princess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchDefaultsThenValuesSurviveANewInstance() {
        SharedPreference first = new SharedPreference("pref_name", "pref_key");
        // Clean-install defaults: first-time, sound and music true, no date, buy choice 0.
        assertTrue(first.getSettingFirstTime(context));
        assertTrue(first.getSettingSound(context));
        assertTrue(first.getSettingMusic(context));
        assertNull(first.getDate(context));
        assertEquals(0, SharedPreference.getBuyChoise(context));

        first.saveSettingFirstTime(context, false);
        first.save(context, 3);
        first.saveDate(context, "01/02/2024");
        SharedPreference.setBuyChoise(context, 1);

        // A new instance sees the saved values, so they live in the preferences file rather than
        // in instance fields.
        SharedPreference again = new SharedPreference("pref_name", "pref_key");
        assertFalse(again.getSettingFirstTime(context));
        assertEquals(3, again.getValue(context));
        assertEquals("01/02/2024", again.getDate(context));
        assertEquals(1, SharedPreference.getBuyChoise(context));
        // Another file keeps its own counter.
        assertEquals(0, new SharedPreference("pref_name_nevershow", "pref_key_nevershow").getValue(context));
    }

    @Test
    public void storageRefusalIsOneCountForAllScreens() {
        new SharedPreference("pref_name", "pref_key").saveStoragePermissionNever(context, 2);
        // Written through one instance but read statically, so every screen reads the same count.
        assertEquals(2, SharedPreference.getStoragePermissionNever(context));
    }
}
