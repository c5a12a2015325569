/*
 * Drives the jigsaw game through Robolectric. The picture menu writes the chosen image and piece
 * count into static MyConstant fields, and the puzzle activity is built from the intent the menu
 * started. The puzzle is then solved by tapping pairs of board cells. Two further tests check the
 * static helpers shuffledOrder, isSolved and swap on plain int arrays. Sound is switched on
 * through MyConstant.SOUND_SETTING, and the @After method turns it off again so later tests start
 * silent.
 */
package com.mimelix.coloring.princess.jigsawPuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Native graphics mode makes Bitmap and Canvas do real pixel work instead of Robolectric's legacy
 * stubs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawTest {

    @After
    public void reset() {
        MyConstant.SOUND_SETTING = false;
    }

    /**
     * Returns the Bitmap object drawn at a board place, so assertSame can compare identities. It
     * assumes every child is an ImageView holding a BitmapDrawable.
     */
    private static Object shown(GridLayout board, int place) {
        return ((BitmapDrawable) ((ImageView) board.getChildAt(place)).getDrawable()).getBitmap();
    }

    @Test
    public void aChosenPictureIsSolvedBySwappingPiecesIntoPlace() {
        ArrayList<MediaPlayer> players = new ArrayList<>();
        // Giving every source media info lets MediaPlayer.create succeed, and the listener keeps
        // each player so the end sound can be found afterwards.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MyConstant.SOUND_SETTING = MyConstant.SOUND_ON;

        JigsawImagesActivity images = Robolectric.buildActivity(JigsawImagesActivity.class).setup().get();
        images.findViewById(R.id.jig_pic_2).performClick();
        Intent next = shadowOf(images).getNextStartedActivity();
        assertEquals(JigsawPuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.drawable.jig_pic_2, MyConstant.S_IMAGE_ID);
        assertEquals(9, MyConstant.PUZZLE_PIECES);

        // Building the puzzle from the intent the menu started mirrors the real launch.
        JigsawPuzzleActivity puzzle = Robolectric.buildActivity(JigsawPuzzleActivity.class, next).setup().get();
        GridLayout board = puzzle.findViewById(R.id.board);
        View picture = puzzle.findViewById(R.id.picture);
        assertEquals(9, board.getChildCount());
        // order[place] holds the index of the piece lying at that place, and the board counts as
        // solved when every place holds its own piece.
        assertFalse(JigsawPuzzleActivity.isSolved(puzzle.order));

        // A piece tapped twice stays where it is.
        int[] before = puzzle.order.clone();
        // The second tap on the same cell only deselects it, so no swap happens.
        board.getChildAt(0).performClick();
        board.getChildAt(0).performClick();
        assertArrayEquals(before, puzzle.order);

        // Each wrong place gets its piece from where that piece lies.
        for (int place = 0; place < 9; place += 1) {
            // For each wrong place, the loop finds where that place's piece lies and taps both
            // cells to swap them. Example: order {2,0,1} needs piece 0, found at 1, giving
            // {0,2,1}; place 1 then takes piece 1 from place 2. Places already fixed are never
            // touched again.
            if (puzzle.order[place] == place) continue;
            int from = 0;
            while (puzzle.order[from] != place) from += 1;
            board.getChildAt(place).performClick();
            board.getChildAt(from).performClick();
            assertSame(puzzle.pieces[place], shown(board, place));
        }
        assertTrue(JigsawPuzzleActivity.isSolved(puzzle.order));
        // Once solved, the board is hidden in favour of the whole picture and game_end is played.
        assertEquals(View.GONE, board.getVisibility());
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(players.stream().anyMatch(p -> shadowOf(p).getSourceResId() == R.raw.game_end));

        // The puzzle's back button finishes it, and back on the menu finishes the menu too.
        puzzle.findViewById(R.id.back).performClick();
        assertTrue(puzzle.isFinishing());
        images.onBackPressed();
        assertTrue(images.isFinishing());
    }

    @Test
    public void aShuffleNeverStartsSolvedAndKeepsEveryPiece() {
        // Half of all orders of two pieces are the solved one, so a missing redraw shows here.
        for (int seed = 0; seed < 20; seed += 1) {
            for (int count : new int[]{2, 9}) {
                // Sorting after the check proves the shuffle is a permutation of 0..count-1,
                // because only such an array reads as solved once sorted.
                int[] order = JigsawPuzzleActivity.shuffledOrder(count, new Random(seed));
                assertFalse(JigsawPuzzleActivity.isSolved(order));
                Arrays.sort(order);
                assertTrue(JigsawPuzzleActivity.isSolved(order));
            }
        }
    }

    @Test
    public void aSwapExchangesTwoPlacesAndOnlyTheSolvedOrderCounts() {
        int[] order = {0, 1, 2, 3};
        assertTrue(JigsawPuzzleActivity.isSolved(order));
        // swap exchanges the values at two places: {0,1,2,3} becomes {0,3,2,1}, and swapping back
        // in either argument order restores it.
        JigsawPuzzleActivity.swap(order, 1, 3);
        assertArrayEquals(new int[]{0, 3, 2, 1}, order);
        assertFalse(JigsawPuzzleActivity.isSolved(order));
        JigsawPuzzleActivity.swap(order, 3, 1);
        assertTrue(JigsawPuzzleActivity.isSolved(order));
    }
}
