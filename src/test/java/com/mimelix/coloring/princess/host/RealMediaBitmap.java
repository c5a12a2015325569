/*
 * Replaces MediaStore.Images.Media.getBitmap under Robolectric so a Uri yields the bitmap its
 * bytes encode rather than a fixed blank one.
 */
package com.mimelix.coloring.princess.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap; this shadow
 * decodes the Uri's stream as Android does.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaBitmap {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        // The stream is closed even when decoding throws, and an IOException from openInputStream
        // passes to the caller unchanged.
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
