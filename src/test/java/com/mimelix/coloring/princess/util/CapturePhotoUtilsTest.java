/*
 * Checks, in native graphics mode, that CapturePhotoUtils.insertImage writes a picture as a PNG
 * into the app's private gallery directory. It also checks that the call returns that file's
 * absolute path, records the file in the static CapturePhotoUtils.file, and keeps the pixels
 * exactly.
 */
package com.mimelix.coloring.princess.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapturePhotoUtilsTest {
    @Test
    public void savedPictureLandsWhereTheGalleryLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 2×1 bitmap with two distinct colours, so the decode below checks pixel order as well
        // as content: (0,0) must read red and (1,0) blue.
        Bitmap picture = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);

        String path = CapturePhotoUtils.insertImage(app, app.getContentResolver(), picture, "drawing", "storage");

        // Expects exactly one file, so insertImage must write the picture alone into this
        // directory.
        File[] listed = app.getDir("gallery", Context.MODE_PRIVATE).listFiles();
        assertEquals(1, listed.length);
        assertEquals(listed[0], CapturePhotoUtils.file);
        assertEquals(path, CapturePhotoUtils.file.getAbsolutePath());
        assertTrue(path.endsWith(".png"));
        Bitmap read;
        try (FileInputStream in = new FileInputStream(path)) {
            read = BitmapFactory.decodeStream(in);
        }
        assertEquals(Color.RED, read.getPixel(0, 0));
        assertEquals(Color.BLUE, read.getPixel(1, 0));
    }
}
