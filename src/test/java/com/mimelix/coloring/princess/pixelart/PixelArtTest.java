/*
 * Exercises the pixel-art feature. GridPixelArtActivity lists designs loaded off the main thread
 * from asset JSON, and PixelArtActivity paints board cells by touch in the colour picked from its
 * palette. The helpers read the same assets through PixelArtKt.parseJsonToPixelArtList, so the
 * tests paint exactly the cells a design holds. Static MyConstant state (grid size, hint flags,
 * sound) is set before each test and restored after. A create listener keeps every player's shadow
 * so played can tell which raw sounds started.
 */
package com.mimelix.coloring.princess.pixelart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PixelArtTest {
    /**
     * Shadows of every MediaPlayer created, in creation order.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        // Size 10 selects the 10 by 10 designs, and both hint flags are set so the hints are
        // shown.
        MyConstant.GRID_SIZE = 10;
        MyConstant.hint_pixel_menu = true;
        MyConstant.hint_pixelart = true;
        MyConstant.SOUND_SETTING = MyConstant.SOUND_ON;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    @After
    public void tearDown() {
        MyConstant.GRID_SIZE = 10;
        MyConstant.SOUND_SETTING = false;
    }

    @Test
    public void aDesignOfTheGridIsPaintedCellByCellAndTheNextOneOpens() throws Exception {
        GridPixelArtActivity grid = Robolectric.buildActivity(GridPixelArtActivity.class).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerview);
        waitForItems(list, 4);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        View thumbnail = ((LinearLayout) first.itemView.findViewById(R.id.parent)).getChildAt(0);
        // The thumbnail is drawn into a bitmap of its own size so single pixels can be read. A
        // cell is a tenth of the width, and sampling at cell / 2 hits a cell's middle: with a 200
        // px width, cell is 20 and pixel (90, 70) is row 3, column 4.
        Bitmap shown = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
        thumbnail.draw(new Canvas(shown));
        int cell = shown.getWidth() / 10;
        assertEquals(Color.parseColor("#E53935"), shown.getPixel(4 * cell + cell / 2, 3 * cell + cell / 2));
        assertEquals(Color.WHITE, shown.getPixel(cell / 2, cell / 2));

        first.itemView.findViewById(R.id.clicker).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        // The extras carry the design's index and how many designs exist.
        assertEquals(0, open.getIntExtra("grid_picture", -1));
        assertEquals(4, open.getIntExtra("max", -1));
        Activity art = Robolectric.buildActivity(PixelArtActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View hint = art.findViewById(R.id.hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Painting every cell of design 0 hides the hint and plays game_end.
        paint(art, design(10, 0), null);
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(played(R.raw.game_end));

        // Two seconds later, design 1 opens with the same max and this activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(art).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("grid_picture", -1));
        assertEquals(4, next.getIntExtra("max", -1));
        assertTrue(art.isFinishing());
    }

    @Test
    public void aCellInAnotherColourKeepsTheDesignOpenAndTheLastDesignOpensNoOther() throws Exception {
        // Design 1 with max 2 is the last one, so finishing it must open nothing.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PixelArtActivity.class)
                .putExtra("grid_picture", 1).putExtra("max", 2);
        Activity art = Robolectric.buildActivity(PixelArtActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<PixelArt> cells = design(10, 1);
        PixelArt last = cells.get(0);
        // Every cell except the first is painted, leaving one cell for the test.
        paint(art, cells, last);
        LinearLayout palette = art.findViewById(R.id.palette);
        // The test relies on the last swatch having a different colour from that cell, so painting
        // with it leaves the design unfinished. The first swatch must match the cell and completes
        // the design.
        palette.getChildAt(palette.getChildCount() - 1).performClick();
        touch(art.findViewById(R.id.board), last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(played(R.raw.game_end));

        palette.getChildAt(0).performClick();
        touch(art.findViewById(R.id.board), last);
        assertTrue(played(R.raw.game_end));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(art).getNextStartedActivity());
        assertFalse(art.isFinishing());
    }

    @Test
    public void theSwitchTogglesBetweenTheTenAndTheFifteenDesigns() throws Exception {
        GridPixelArtActivity grid = Robolectric.buildActivity(GridPixelArtActivity.class).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerview);
        ImageView switching = grid.findViewById(R.id.switching);
        waitForItems(list, 4);

        // The switch moves to 15 by 15, shows the hard icon, hides the menu hint for good and
        // lists the 3 designs of that file.
        switching.performClick();
        assertEquals(15, MyConstant.GRID_SIZE);
        assertEquals(R.drawable.hard_selected, shadowOf(switching.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, grid.findViewById(R.id.hint).getVisibility());
        assertFalse(MyConstant.hint_pixel_menu);
        waitForItems(list, 3);

        switching.performClick();
        assertEquals(10, MyConstant.GRID_SIZE);
        assertEquals(R.drawable.easy_selected, shadowOf(switching.getDrawable()).getCreatedFromResId());
        waitForItems(list, 4);

        // A load changes the list only on the main thread, and a second tap drops the load of the
        // first, so only the size chosen last is listed.
        switching.performClick();
        Thread.sleep(500);
        // The tap itself emptied the list. No load result has reached it yet because the main
        // looper has not run since.
        assertEquals(0, list.getAdapter().getItemCount());
        switching.performClick();
        Thread.sleep(500);
        // Only the load started by the second tap lands, giving the 4 designs of size 10.
        waitForItems(list, 4);
    }

    @Test
    public void aDesignIsReadAsItsCellsAndEveryDesignFitsItsBoard() throws Exception {
        // A single-cell design parses to one PixelArt at row 2, column 7, and #00FF00 is
        // Color.GREEN.
        JSONObject json = new JSONObject("{\"Grid\": [{\"row\": 2, \"column\": 7, \"Color\": \"#00FF00\"}]}");
        assertEquals(List.of(new PixelArt(2, 7, Color.GREEN)), PixelArtKt.parseJsonToPixelArtList(json));

        // In the first three designs of each size, every cell lies below the board size and no
        // place repeats. A place is row * size + column, so row 2, column 7 on a 10 board is 27.
        for (int size : new int[] {10, 15}) {
            for (int i = 0; i < 3; i++) {
                HashSet<Integer> places = new HashSet<>();
                for (PixelArt cell : design(size, i)) {
                    assertTrue(cell.getRow() < size && cell.getColumn() < size);
                    assertTrue(places.add(cell.getRow() * size + cell.getColumn()));
                }
            }
        }
    }

    private boolean played(int rawId) {
        // True if any player created so far was loaded from that raw resource.
        for (ShadowMediaPlayer s : sounds) if (s.getSourceResId() == rawId) return true;
        return false;
    }

    /** Waits in real time, up to 10 s, for the loader on Dispatchers.IO to list count designs. */
    private static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        // The loop continues while the count differs or no rows are laid out yet. Each round
        // sleeps 50 ms for the background loader, then advances the main looper 20 ms so posted
        // results and layout run. The final assert reports a timeout.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() != count || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static List<PixelArt> design(int size, int index) throws Exception {
        // index picks one design from the Grid array of the same asset the app uses. Any size
        // other than 10 reads the 15 by 15 file.
        String file = size == 10 ? "Grid/GridDesign10x10.json" : "Grid/GridDesign15x15.json";
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(file)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return PixelArtKt.parseJsonToPixelArtList(json.getJSONArray("Grid").getJSONObject(index));
        }
    }

    /** Picks each colour of the palette and paints the cells of that colour, all but skip. */
    private static void paint(Activity art, List<PixelArt> cells, PixelArt skip) {
        LinearLayout palette = art.findViewById(R.id.palette);
        for (int k = 0; k < palette.getChildCount(); k++) {
            View swatch = palette.getChildAt(k);
            swatch.performClick();
            // Cells are painted only when their colour equals the swatch just picked, and cell !=
            // skip compares by identity.
            int color = ((ColorDrawable) swatch.getBackground()).getColor();
            for (PixelArt cell : cells) if (cell.getColor() == color && cell != skip) touch(art.findViewById(R.id.board), cell);
        }
    }

    private static void touch(View board, PixelArt cell) {
        // The touch lands in the centre of the cell on a board split into GRID_SIZE equal squares.
        // A 300 px board at size 10 gives 30 px cells, so row 3, column 4 becomes (135, 105).
        float size = board.getWidth() / (float) MyConstant.GRID_SIZE;
        float x = (cell.getColumn() + 0.5f) * size, y = (cell.getRow() + 0.5f) * size;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make one tap.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
