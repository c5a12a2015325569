/*
 * Robolectric checks of the colouring-book grid. They cover which bundled pictures and saved files
 * each book lists, which slot is the more-apps tile, and how a tapped picture reaches
 * DrawActivity. They also cover which cells stay locked for a non-buyer and how extra pages arrive
 * from a local picture server. Cells are made by calling the adapter directly rather than through
 * layout. Taps wait out the adapter's pause before the started intent is read. The book id, the
 * buyer flag and the picture server are global state, set before each grid is built.
 */
package com.mimelix.coloring.princess.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.mimelix.coloring.princess.GalleryActivity;
import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.IntentExtras;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.host.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GridActivityColoringBookTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<GridActivityColoringBook> controller;

    @Before
    public void setUp() {
        // Nothing answers here, so no extra pages arrive unless a test serves them.
        MyConstant.PICTURE_SERVER = "http://127.0.0.1:9/";
        // Reset because a tapped picture sets this static, and an earlier test would otherwise
        // leave it true.
        MyConstant.fromGridActivityColoringBook = false;
    }

    private GridActivityColoringBook grid(int book) {
        // The book id is static and must be set before building, since the grid picks its list
        // when it is created.
        MyConstant.COlORING_BOOK_ID = book;
        controller = Robolectric.buildActivity(GridActivityColoringBook.class).setup();
        GridActivityColoringBook g = controller.get();
        // Drains work that the grid posted during setup, so its lists are filled before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return g;
    }

    private ImageAdapter.ImageViewHolder cell(GridActivityColoringBook g, int position) {
        // Creates and binds a holder by hand, so any position can be checked without scrolling;
        // the position is passed as the view type too.
        ImageAdapter.ImageViewHolder h = g.adapter.onCreateViewHolder(g.findViewById(R.id.grid_view), position);
        g.adapter.onBindViewHolder(h, position);
        return h;
    }

    /** Taps a cell, then lets the adapter's one-second tap pause run out. */
    private Intent tap(GridActivityColoringBook g, int position) {
        cell(g, position).container.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(g).getNextStartedActivity();
    }

    private File page(String dir, String name) throws Exception {
        File f = new File(app.getDir(dir, Context.MODE_PRIVATE), name);
        try (OutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 blank PNG is enough for the grid to list the file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void eachBookShowsItsArrayThenTheFilesOfItsFolder() throws Exception {
        // Each row holds a book id, the picture array that book must select and the private folder
        // whose files are appended after that array.
        Object[][] books = {
                {0, MyConstant.bitmapIds, MyConstant.DIR_TWOPLUS}, {1, MyConstant.bitmapHardIds, MyConstant.DIR_FOURPLUS},
                {3, MyConstant.bitmapCoupleIds, MyConstant.DIR_COUPLE}, {4, MyConstant.bitmapDollIds, MyConstant.DIR_DOLL},
                {5, MyConstant.bitmapNailArtsIds, MyConstant.DIR_NAILART}, {6, MyConstant.bitmapAccessorieIds, MyConstant.DIR_ACCESSORIES},
                {7, MyConstant.bitmapPetIds, MyConstant.DIR_PET}, {8, MyConstant.bitmapUnicornIds, MyConstant.DIR_UNICORN},
                {9, MyConstant.bitmapFrameIds, MyConstant.DIR_FRAME}, {10, MyConstant.bitmapMandalaIds, MyConstant.DIR_MANDALA}};
        for (Object[] b : books) {
            Integer[] ids = (Integer[]) b[1];
            File saved = page((String) b[2], "saved.png");
            GridActivityColoringBook g = grid((Integer) b[0]);
            assertSame(ids, MyConstant.selected_bitmapIds);
            // The list holds the array's ids as strings, with the saved file after them. For
            // example, an array of 12 ids gives 13 entries, with the file at index 12.
            assertEquals(ids.length + 1, g.imagePaths.size());
            assertEquals(String.valueOf(ids[1]), g.imagePaths.get(1));
            assertEquals(saved.getAbsolutePath(), g.imagePaths.get(ids.length));
            // Deleted so that the file does not carry over into later tests through the shared
            // folder.
            saved.delete();
        }
    }

    @Test
    public void onlySlotEightIsTheMoreAppsTile() {
        // A buyer's tap on slot 8 of the easy book asks for a long press and opens no picture.
        SharedPreference.setBuyChoise(app, 1);
        GridActivityColoringBook g = grid(0);
        // getNextStartedActivity returns null here because the tap started nothing.
        assertNull(tap(g, 8));
        assertEquals(app.getString(R.string.longpress), ShadowToast.getTextOfLatestToast());
        // A long press on it opens the promoted app.
        cell(g, 8).container.performLongClick();
        // The long press opens an intent whose data is randomCorrectLink1.
        assertEquals(MyConstant.randomCorrectLink1, shadowOf(g).getNextStartedActivity().getDataString());

        // Slot 19 of the pet book is a picture now: it opens for a non-buyer too.
        SharedPreference.setBuyChoise(app, 0);
        g = grid(7);
        // In the pet book, slot 8 still starts nothing, while slot 19 opens a picture.
        assertNull(tap(g, 8));
        Intent draw = tap(g, 19);
        assertEquals(DrawActivity.class.getName(), draw.getComponent().getClassName());
    }

    @Test
    public void aTappedPictureOpensInTheDrawingScreen() {
        Intent draw = tap(grid(0), 1);
        assertEquals("coloring", draw.getStringExtra(IntentExtras.KEY_GAME));
        assertTrue(MyConstant.fromGridActivityColoringBook);
        assertNotNull(MyConstant.selectedImageFromBitmap);

        DrawActivity d = Robolectric.buildActivity(DrawActivity.class, draw).setup().get();
        DrawingPicture view = d.findViewById(R.id.draw);
        // DrawActivity built from the grid's intent must hold a kidBitmap as wide as drawWidth.
        assertNotNull(view.kidBitmap);
        assertEquals(MyConstant.drawWidth, view.kidBitmap.getWidth());
    }

    @Test
    public void picturesPastTheThresholdStayLockedForANonBuyer() throws Exception {
        // Unicorn: the lock starts at position 11, its last bundled picture.
        GridActivityColoringBook g = grid(8);
        // Cells are bound for a non-buyer: cell 10 shows no lock and cell 11 does.
        assertEquals(View.INVISIBLE, cell(g, 10).lockIcon.getVisibility());
        assertEquals(View.VISIBLE, cell(g, 11).lockIcon.getVisibility());

        // No rewarded video ever loads: the tap only shows the "video not ready" toast.
        assertNull(tap(g, 11));
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText));
        // The blank page then opens without the locked picture.
        assertNotNull(tap(g, 0));
        assertNull(MyConstant.selectedImageFromBitmap);

        // Once the buyer flag is set, a new grid shows cell 11 unlocked, and a tap on it opens a
        // picture.
        SharedPreference.setBuyChoise(app, 1);
        g = grid(8);
        assertEquals(View.INVISIBLE, cell(g, 11).lockIcon.getVisibility());
        assertNotNull(tap(g, 11));
        assertNotNull(MyConstant.selectedImageFromBitmap);
    }

    @Test
    public void extraPagesFromTheServerComeAfterTheBundledOnesAndLock() throws Exception {
        HttpServer server = AppHost.servePictures();
        Set<Thread> before = AppHost.downloadThreads();
        try {
            GridActivityColoringBook g = grid(8);
            int bundled = MyConstant.bitmapUnicornIds.length;
            // Downloads run off the main thread, so the loop polls up to 200 times 50 ms until two
            // server pages are in the list.
            for (int i = 0; i < 200 && g.imagePaths.size() < bundled + 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(bundled + 2, g.adapter.getItemCount());
            // Context.getDir prefixes folder names with app_, so the parent path ends in app_ plus
            // DIR_UNICORN.
            assertTrue(new File(g.imagePaths.get(bundled)).getParent().endsWith("app_" + MyConstant.DIR_UNICORN));
            assertEquals(View.VISIBLE, cell(g, bundled).lockIcon.getVisibility());

            // Both pages came through one download queue (a cache and four network threads),
            // which the screen stops when it closes.
            Set<Thread> queue = AppHost.downloadThreads();
            // Threads left from earlier tests are removed, so only those started for this screen
            // are counted.
            queue.removeAll(before);
            assertEquals(5, queue.size());
            AppHost.assertEndWhenClosed(controller, queue);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theGalleryButtonOpensTheGallery() {
        GridActivityColoringBook g = grid(0);
        g.findViewById(R.id.gallery).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }
}
