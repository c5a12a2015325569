/*
 * Robolectric checks of the glow book grid. The grid lists the bundled glow pictures, opens a
 * tapped one in the glow drawing screen and treats slot 8 as the more-apps tile. It also appends
 * pictures fetched from a local picture server, which lock past a threshold for a non-buyer. Cells
 * are made and bound straight through the adapter. Each tap first lets a second of virtual time
 * pass, so any pause left by an earlier tap has run out. The server address is static, so it is
 * put back after each test.
 */
package com.mimelix.coloring.princess.drawing_glow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.SharedPreference;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.host.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GlowGridTest {
    /**
     * JUnit makes a new instance for each test, so this holds the value from before the test, for
     * reset to restore.
     */
    private final String server = MyConstant.PICTURE_SERVER;

    @After
    public void reset() {
        MyConstant.PICTURE_SERVER = server;
    }

    private static ImageAdapterGlow.ImageViewHolderGlow cell(GridActivityColoringBookGlow grid, int position) {
        // createViewHolder and bindViewHolder build a cell without layout; the position doubles as
        // the view type.
        ImageAdapterGlow.ImageViewHolderGlow h = grid.imageAdapter.createViewHolder(grid.findViewById(R.id.grid_view), position);
        grid.imageAdapter.bindViewHolder(h, position);
        return h;
    }

    private static void tap(GridActivityColoringBookGlow grid, int position) {
        // The second passes before the click, not after, so the started intent can be read as soon
        // as tap returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell(grid, position).frame.performClick();
    }

    @Test
    public void theGlowBookListsItsPicturesAndATappedOneOpensInTheGlowScreen() {
        DrawActivityGlow earlier = Robolectric.buildActivity(DrawActivityGlow.class).setup().get();
        GridActivityColoringBookGlow grid = Robolectric.buildActivity(GridActivityColoringBookGlow.class).setup().get();
        // Unlike the colouring book, this list has exactly one entry per bundled id.
        assertEquals(MyConstant.bitmapGlowIds.length, grid.imageAdapter.getItemCount());
        assertEquals(String.valueOf(R.drawable.glow_1), grid.imagePaths.get(1));

        tap(grid, 1);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(DrawActivityGlow.class.getName(), next.getComponent().getClassName());
        assertNotNull(MyConstant.selectedImageFromBitmap);
        // Opening a picture finishes a glow screen that was already open.
        assertTrue(earlier.isFinishing());
        // An id written with spaces around it opens as well.
        grid.imagePaths.set(2, " " + grid.imagePaths.get(2) + " ");
        tap(grid, 2);
        assertEquals(DrawActivityGlow.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // Slot 8 is the "more apps" tile: a tap only hints, a long press opens the promoted app.
        tap(grid, 8);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals(grid.getString(R.string.longpress), ShadowToast.getTextOfLatestToast());
        cell(grid, 8).frame.performLongClick();
        assertEquals(MyConstant.randomCorrectLink1, shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void serverPicturesFollowTheBundledOnesAndPastTheThresholdStayLockedForANonBuyer() throws Exception {
        HttpServer s = AppHost.servePictures();
        Set<Thread> before = AppHost.downloadThreads();
        ActivityController<GridActivityColoringBookGlow> controller = Robolectric.buildActivity(GridActivityColoringBookGlow.class).setup();
        GridActivityColoringBookGlow grid = controller.get();
        int bundled = MyConstant.bitmapGlowIds.length;
        // Polls up to 100 times 100 ms, about ten seconds, until two server pictures are listed.
        for (int i = 0; i < 100 && grid.imageAdapter.getItemCount() < bundled + 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server can stop before the asserts, since the pictures are by now saved as files in
        // DIR_GLOW.
        s.stop(0);
        assertEquals(bundled + 2, grid.imageAdapter.getItemCount());
        assertTrue(new File(grid.getDir(MyConstant.DIR_GLOW, Context.MODE_PRIVATE), "2.png").isFile());

        // Cells are bound for a non-buyer: 25 is unlocked and 26 locked.
        assertEquals(View.INVISIBLE, cell(grid, 25).lock.getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 26).lock.getVisibility());
        // No rewarded video ever loads, so a locked tap only shows the "video not ready" toast.
        tap(grid, 26);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText));
        // The blank page then opens without the locked picture.
        tap(grid, 0);
        assertEquals(DrawActivityGlow.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyConstant.selectedImageFromBitmap);

        // The buyer flag is read when a cell is bound, so a freshly bound cell 26 shows no lock
        // and its tap opens the glow screen.
        SharedPreference.setBuyChoise(grid, 1);
        assertEquals(View.INVISIBLE, cell(grid, 26).lock.getVisibility());
        tap(grid, 26);
        assertEquals(DrawActivityGlow.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // Both pictures came through one download queue (a cache and four network threads),
        // stopped when the screen closes.
        Set<Thread> queue = AppHost.downloadThreads();
        // Only threads started during this test are kept.
        queue.removeAll(before);
        assertEquals(5, queue.size());
        AppHost.assertEndWhenClosed(controller, queue);
    }
}
