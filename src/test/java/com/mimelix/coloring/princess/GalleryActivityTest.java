/*
 * Robolectric tests of the saved-picture flow: CapturePhotoUtils writes into the private gallery
 * folder, GalleryActivity lists it in a grid or shows empty_msg, and ItemViewerActivity, opened
 * with the file's absolute path in the index extra, shows, shares and deletes it.
 */
package com.mimelix.coloring.princess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.util.CapturePhotoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GalleryActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private File save() throws Exception {
        // An 8x8 blank bitmap is enough, since the tests check files and intents, not pixels; the
        // path comes from the static field that insertImage sets.
        CapturePhotoUtils.insertImage(app, app.getContentResolver(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "drawing", "storage");
        return CapturePhotoUtils.file;
    }

    @Test
    public void theGalleryListsSavedPicturesAndOpensOne() throws Exception {
        // Built before any save, this gallery must find the folder empty and show empty_msg.
        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_msg).getVisibility());

        File saved = save();
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.GONE, g.findViewById(R.id.empty_msg).getVisibility());
        RecyclerView grid = g.findViewById(R.id.PhoneImageGrid);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Clicking the one grid item must open the viewer for the saved file's absolute path.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = shadowOf(g).getNextStartedActivity();
        assertEquals(ItemViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), viewer.getStringExtra("index"));
    }

    @Test
    public void theViewerShowsSharesAndDeletesAPicture() throws Exception {
        // FileProvider keeps the first test's cache folder; this test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is static, hence get(null); clearing the map lets the share below build its
        // uri from this test's folders.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File saved = save();
        Intent intent = new Intent(app, ItemViewerActivity.class).putExtra("index", saved.getAbsolutePath());
        ItemViewerActivity v = Robolectric.buildActivity(ItemViewerActivity.class, intent).setup().get();
        assertNotNull(((ImageView) v.findViewById(R.id.img)).getDrawable());

        v.findViewById(R.id.share_btn).performClick();
        // The share button starts a chooser; the send intent it wraps sits in EXTRA_INTENT, and
        // its stream uri must come from the app's FileProvider authority.
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.mimelix.coloring.princess.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        v.findViewById(R.id.delete).performClick();
        // Delete only asks; the file stays until yes in the confirmation dialog, which deletes it,
        // finishes the viewer and returns to GalleryActivity.
        assertTrue(saved.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(saved.exists());
        assertTrue(v.isFinishing());
        assertEquals(GalleryActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theViewerSharesNothingForAPictureThatCannotBeRead() throws Exception {
        File broken = new File(app.getCacheDir(), "broken.png");
        // Bytes that form no image; with native graphics the decode fails as it would on a device,
        // and share must then start nothing.
        Files.write(broken.toPath(), "not a picture".getBytes());
        Intent intent = new Intent(app, ItemViewerActivity.class).putExtra("index", broken.getAbsolutePath());
        ItemViewerActivity v = Robolectric.buildActivity(ItemViewerActivity.class, intent).setup().get();
        v.findViewById(R.id.share_btn).performClick();
        assertNull(shadowOf(v).getNextStartedActivity());
    }
}
