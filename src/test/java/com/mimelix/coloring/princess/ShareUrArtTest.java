/*
 * Saves a small bitmap through CapturePhotoUtils, opens ShareUrArt with the saved file's path in
 * "BitmapImage" and presses share. The started intent must be a chooser wrapping an ACTION_SEND
 * whose stream URI uses the app's FileProvider authority. A non-empty image.png copy must also
 * exist under the cache's images folder.
 */
package com.mimelix.coloring.princess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mimelix.coloring.princess.util.CapturePhotoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareUrArtTest {
    @Test
    public void sharesTheSavedPictureThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // insertImage also sets CapturePhotoUtils.file, whose path is handed to the screen.
        CapturePhotoUtils.insertImage(app, app.getContentResolver(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "drawing", "storage");
        Intent intent = new Intent(app, ShareUrArt.class).putExtra("BitmapImage", CapturePhotoUtils.file.getAbsolutePath());
        ShareUrArt activity = Robolectric.buildActivity(ShareUrArt.class, intent).setup().get();

        activity.findViewById(R.id.share_btn).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.mimelix.coloring.princess.fileprovider", uri.getAuthority());
        // The shared file is a copy written under cache/images, which the provider serves.
        assertTrue(new File(new File(app.getCacheDir(), "images"), "image.png").length() > 0);
    }
}
