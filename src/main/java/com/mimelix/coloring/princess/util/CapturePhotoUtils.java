/*
 * Writes a bitmap as a lossless PNG into the private directory that getDir("gallery") returns,
 * names the file after the title plus the current time, records it in a static field and returns
 * its absolute path.
 */
package com.mimelix.coloring.princess.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as PNG into the app's own "gallery" folder, which GalleryActivity lists, and
 * keeps the written file in {@link #file}.
 */
public class CapturePhotoUtils {
    public static File file;

    public static String insertImage(Context context, ContentResolver resolver, Bitmap bitmap, String title, String description) throws IOException {
        File dir = context.getDir("gallery", Context.MODE_PRIVATE);
        // Example: title "drawing" gives drawing_<millis>.png; the time suffix keeps two saves
        // with the same title apart.
        File picture = new File(dir, title + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | RuntimeException e) {
            // No empty file is left for the gallery to list.
            picture.delete();
            throw e;
        }
        // Set only after a complete write, so a failed save leaves the previous file in place.
        file = picture;
        return picture.getAbsolutePath();
    }
}
