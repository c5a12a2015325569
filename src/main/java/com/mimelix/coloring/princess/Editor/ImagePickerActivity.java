/*
 * Runs one pick and then closes. onCreate reads the options from the launching intent and starts
 * either the camera or the gallery picker; the camera writes to cache/camera/camera.jpg through
 * the FileProvider. onActivityResult then passes the picture through decode, crop, scale and save
 * in that order. It finishes with RESULT_OK and the saved Uri, or with RESULT_CANCELED on a cancel
 * or any failure. crop and scale read the option fields that onCreate sets. showImagePickerOptions
 * and clearCache are static helpers for the caller and do not start this screen.
 */
package com.mimelix.coloring.princess.Editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.mimelix.coloring.princess.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the camera or the gallery for a picture, crops it to the given aspect when locked, scales
 * it down to the maximum size when set, saves it in the cache and returns its Uri in "path".
 */
public class ImagePickerActivity extends Activity {

    /**
     * Callbacks of showImagePickerOptions; exactly one runs per dialog, because camera and gallery
     * dismiss, which does not fire the cancel listener, before calling theirs.
     */
    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();

        void onCancelSelected();
    }

    /**
     * Request codes for startActivityForResult. onCreate also compares the caller's
     * image_picker_option extra with REQUEST_IMAGE_CAPTURE, and any other value, including the
     * default -1, opens the gallery.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;
    /**
     * Must match the authority of the app's declared FileProvider, or getUriForFile fails for both
     * the camera target and the saved result.
     */
    private static final String AUTHORITY = "com.mimelix.coloring.princess.fileprovider";
    /**
     * Subfolder of the cache dir that holds the camera shot and every saved result; clearCache
     * empties it.
     */
    private static final String CACHE_FOLDER = "camera";

    private boolean lockAspectRatio, setBitmapMaxWidthHeight;
    private int aspectRatioX, aspectRatioY, maxWidth, maxHeight;

    /**
     * The chooser: camera, gallery or cancel. Back or a touch outside cancels as well.
     */
    public static void showImagePickerOptions(Context context, PickerOptionListener listener) {
        Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_picker);
        dialog.findViewById(R.id.picker_camera).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onTakeCameraSelected();
        });
        dialog.findViewById(R.id.picker_gallery).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onChooseGallerySelected();
        });
        // cancel(), unlike dismiss(), fires the cancel listener set below, so the cancel button,
        // back and an outside touch all end in onCancelSelected.
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> listener.onCancelSelected());
        dialog.show();
    }

    /** Deletes the pictures this screen left in the cache. */
    public static void clearCache(Context context) {
        // listFiles returns null when the folder does not exist yet, for example before the first
        // pick, hence the check; files in subfolders are not removed.
        File[] files = new File(context.getCacheDir(), CACHE_FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults when an extra is absent: no crop, a 1:1 aspect, no scaling, and 1000 by 1000
        // when scaling is asked for without sizes.
        lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false);
        aspectRatioX = intent.getIntExtra("aspect_ratio_x", 1);
        aspectRatioY = intent.getIntExtra("aspect_ratio_Y", 1);
        setBitmapMaxWidthHeight = intent.getBooleanExtra("set_bitmap_max_width_height", false);
        maxWidth = intent.getIntExtra("max_width", 1000);
        maxHeight = intent.getIntExtra("max_height", 1000);
        if (intent.getIntExtra("image_picker_option", -1) == REQUEST_IMAGE_CAPTURE) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full-size shot to this Uri, and onActivityResult rebuilds
            // the same Uri rather than reading returned data. The grant flags let the camera write
            // through the FileProvider.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri("camera.jpg"));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(camera, REQUEST_IMAGE_CAPTURE);
        } else {
            Intent gallery = new Intent(Intent.ACTION_PICK);
            gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(gallery, REQUEST_GALLERY_IMAGE);
        }
    }

    private Uri cacheUri(String name) {
        File folder = new File(getCacheDir(), CACHE_FOLDER);
        // mkdirs creates the folder on first use and does nothing when it exists; the file itself
        // is not created here.
        folder.mkdirs();
        return FileProvider.getUriForFile(this, AUTHORITY, new File(folder, name));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri source = null;
        if (resultCode == RESULT_OK) {
            // For the camera the picture is in the fixed cache file, so data is ignored. For the
            // gallery the chosen Uri comes in data, and a missing data or Uri leaves source null.
            source = requestCode == REQUEST_IMAGE_CAPTURE ? cacheUri("camera.jpg") : (data != null ? data.getData() : null);
        }
        Uri result = null;
        if (source != null) {
            try {
                // Each stage hands its bitmap to the next; a failed read or write throws
                // IOException, skips the rest and leaves result null.
                result = save(scale(crop(decode(source))));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A cancel, missing data or failed decode or write all report RESULT_CANCELED, and finish
        // follows in every case.
        if (result != null) {
            Intent intent = new Intent();
            intent.putExtra("path", result);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot read as a bitmap; turning that into an
            // IOException makes onActivityResult treat it like a read error.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        }
    }

    /** Cuts the middle of the picture to aspectRatioX:aspectRatioY when the aspect is locked. */
    private Bitmap crop(Bitmap bitmap) {
        // Zero or negative ratios would divide by zero below, so they leave the picture uncut.
        if (!lockAspectRatio || aspectRatioX <= 0 || aspectRatioY <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cropW = w, cropH = h;
        // Compares w/h with X/Y by cross-multiplying in long, which avoids rounding and int
        // overflow. Example: 4000x3000 at 1:1 is wider than the ratio (4000 > 3000), so cropW
        // becomes 3000 and the cut starts at x = 500, y = 0.
        if ((long) w * aspectRatioY > (long) h * aspectRatioX) {
            cropW = Math.max(1, (int) ((long) h * aspectRatioX / aspectRatioY));
        } else {
            // Otherwise the picture is taller than the ratio or already matches it, so the height
            // is cut instead. Math.max(1, ...) keeps a very flat ratio from giving a zero size,
            // which createBitmap rejects.
            cropH = Math.max(1, (int) ((long) w * aspectRatioY / aspectRatioX));
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    /** Shrinks the picture to fit maxWidth by maxHeight, keeping its aspect, when that is set. */
    private Bitmap scale(Bitmap bitmap) {
        if (!setBitmapMaxWidthHeight) {
            return bitmap;
        }
        // The smaller ratio is the one that makes both sides fit, and capping it at 1 means small
        // pictures are never enlarged. Example: 3000x2000 with a 1000x1000 limit gives min(0.333,
        // 0.5) = 0.333, so the result is 1000x667.
        float factor = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (factor >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    private Uri save(Bitmap bitmap) throws IOException {
        // A millisecond timestamp gives each save its own name, so a new pick does not overwrite
        // an earlier result. PNG is lossless, so the quality value 100 has no effect.
        String name = "picked_" + System.currentTimeMillis() + ".png";
        Uri uri = cacheUri(name);
        // Writes the same file that cacheUri just resolved; cacheUri has already created the
        // folder.
        try (FileOutputStream out = new FileOutputStream(new File(new File(getCacheDir(), CACHE_FOLDER), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }
}
