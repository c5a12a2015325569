/*
 * Robolectric tests of ImagePickerActivity on its own: it asks the system for a gallery pick or a
 * camera capture, crops the image to the locked aspect, scales it to a maximum size when asked,
 * and returns a uri under the "path" extra. Native graphics make PNG encoding and decoding real,
 * so the result sizes can be checked.
 */
package com.mimelix.coloring.princess.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {

    /** FileProvider keeps the first test's cache folder; each test here has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map; reading it with null works because it is static, and
        // clearing it makes FileProvider build its roots again from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Intent picker(int option) {
        // Every test locks the aspect to 1:2, width to height, through aspect_ratio_x and
        // aspect_ratio_Y.
        return new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("image_picker_option", option)
                .putExtra("lock_aspect_ratio", true)
                .putExtra("aspect_ratio_x", 1)
                .putExtra("aspect_ratio_Y", 2);
    }

    private static void writePng(OutputStream out, int w, int h) throws Exception {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static Bitmap result(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked image comes back as a uri in the path extra and is read through the content
        // resolver, as a caller would read it.
        Uri uri = shadow.getResultIntent().getParcelableExtra("path");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void galleryPickIsCroppedToTheLockedAspect() throws Exception {
        Activity activity = Robolectric.buildActivity(ImagePickerActivity.class, picker(1)).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        File photo = new File(activity.getCacheDir(), "photo.png");
        writePng(new FileOutputStream(photo), 400, 400);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Bitmap picked = result(activity);
        assertEquals(200, picked.getWidth());
        assertEquals(400, picked.getHeight());
    }

    @Test
    public void cameraPhotoIsScaledToTheMaximumSize() throws Exception {
        // The camera writes into the EXTRA_OUTPUT uri the picker supplied, so the test fills it
        // with a 600x600 PNG. Cropping to 1:2 gives 300x600, and fitting that into 100x100 gives
        // 50x100.
        Intent intent = picker(0).putExtra("set_bitmap_max_width_height", true)
                .putExtra("max_width", 100).putExtra("max_height", 100);
        Activity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(activity.getContentResolver().openOutputStream(output), 600, 600);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        Bitmap picked = result(activity);
        assertEquals(50, picked.getWidth());
        assertEquals(100, picked.getHeight());
        // clearCache must leave the camera folder existing and empty; list() would return null for
        // a missing folder.
        ImagePickerActivity.clearCache(activity);
        assertEquals(0, new File(activity.getCacheDir(), "camera").list().length);
    }

    @Test
    public void cancelledPickReturnsCanceled() {
        Activity activity = Robolectric.buildActivity(ImagePickerActivity.class, picker(1)).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
