/*
 * Checks two permission helpers against Robolectric's permission state. PermissionRequests in this
 * package sends a notification request to the listener's dialog callback, naming
 * POST_NOTIFICATIONS, while that permission is not granted, and straight to
 * onUpperVersionPermission once it is granted. PermissionRequest in the util package must report
 * write access through onUpperVersionPermission before requestPermissionWrite returns. The first
 * test's callbacks append to one shared StringBuilder, so each assertion compares the full text
 * and order of every answer.
 */
package com.mimelix.coloring.princess.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.mimelix.coloring.princess.util.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestsTest {
    /**
     * Collects every callback in call order; comparing it whole also proves that no other callback
     * fired.
     */
    private final StringBuilder answers = new StringBuilder();

    private final OnPermissionListener listener = new OnPermissionListener() {
        @Override
        public void onLowerVersionPermission(String[] permissions) {
            answers.append("lower");
        }

        @Override
        public void onPermissionDialog(String[] permissions) {
            // Records the requested permissions joined with commas, so the assertion also checks
            // which permission was asked for.
            answers.append("dialog:").append(String.join(",", permissions));
        }

        @Override
        public void onUpperVersionPermission(String[] permissions) {
            answers.append("upper");
        }
    };

    @Test
    public void notificationIsAskedForUntilGrantedThenAnsweredAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Permissions> list = new ArrayList<>(Collections.singletonList(Permissions.NOTIFICATION));

        new PermissionRequests(activity).requestPermissionWrite(list, listener);
        assertEquals("dialog:" + Manifest.permission.POST_NOTIFICATIONS, answers.toString());

        // Empties the first answer so the second request is checked on its own.
        answers.setLength(0);
        // Grants the permission on the application's shadow, which the activity's permission
        // checks read.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A new helper instance, so no instance state from the first request carries over.
        new PermissionRequests(activity).requestPermissionWrite(list, listener);
        assertEquals("upper", answers.toString());
    }

    @Test
    public void savingNeedsNoStoragePermissionFromAndroidQ() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the anonymous listener can set it, since a captured local must be
        // effectively final.
        final boolean[] write = {false};
        // The util package's own OnPermissionListener, named in full because this package declares
        // one with the same name.
        new PermissionRequest(activity).requestPermissionWrite(new com.mimelix.coloring.princess.util.OnPermissionListener() {
            @Override
            public void onLowerVersionPermission(String[] permissions) {
            }

            @Override
            public void onPermissionDialog(String[] permissions) {
            }

            @Override
            public void onUpperVersionPermission(String[] permissions) {
                write[0] = true;
            }
        });
        // Set during the call, as DrawActivity.saveBitmap reads it right after.
        assertTrue(write[0]);
    }
}
