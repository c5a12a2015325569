/*
 * Builds the whole board in onCreate. The picture is decoded, cropped, scaled to side·cell pixels,
 * cut into row-major tiles and laid out in a GridLayout in shuffled order. The order array is the
 * only game state: onClick swaps two entries and redraws just those two views, so each view keeps
 * showing pieces[order[place]]. The full picture is prepared at the start and only made visible
 * once isSolved holds.
 */
package com.mimelix.coloring.princess.jigsawPuzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;
import com.mimelix.coloring.princess.media.MyMediaPlayer;
import com.mimelix.coloring.princess.tools.RemoveBackButton;

import java.util.Random;

/**
 * The picture in MyConstant.S_IMAGE_ID cut into MyConstant.PUZZLE_PIECES square pieces (a square
 * number) and shuffled. A tap on one piece and then on another swaps them. When every piece is in
 * its place the game_end sound plays and the whole picture replaces the pieces.
 */
public class JigsawPuzzleActivity extends Activity implements View.OnClickListener {

    private static final int GAP = 2;
    GridLayout board;
    ImageView picture;
    Bitmap[] pieces;
    /** order[place] is the piece shown at that place; solved when order[i] == i everywhere. */
    int[] order;
    /** The place tapped first, or -1 while none is chosen. */
    int selected = -1;
    MyMediaPlayer mediaPlayer;

    /** A random order of the pieces 0..count-1, drawn again while it is the solved one. */
    static int[] shuffledOrder(int count, Random random) {
        int[] order = new int[count];
        for (int i = 0; i < count; i += 1) {
            order[i] = i;
        }
        // Each pass is a Fisher-Yates shuffle: place i swaps with a random place in 0..i, so every
        // order is equally likely. The count > 1 test keeps a single piece, which is always
        // solved, from looping forever, and zero pieces give an empty array.
        do {
            for (int i = count - 1; i > 0; i -= 1) {
                swap(order, i, random.nextInt(i + 1));
            }
        } while (count > 1 && isSolved(order));
        return order;
    }

    static void swap(int[] order, int a, int b) {
        int piece = order[a];
        order[a] = order[b];
        order[b] = piece;
    }

    /**
     * Returns false at the first misplaced piece; an empty order counts as solved.
     */
    static boolean isSolved(int[] order) {
        for (int i = 0; i < order.length; i += 1) {
            if (order[i] != i) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw_puzzle);
        mediaPlayer = new MyMediaPlayer(this);
        findViewById(R.id.back).setOnClickListener(this);
        board = findViewById(R.id.board);
        picture = findViewById(R.id.picture);

        // Rounding keeps a root such as 2.9999 from truncating to 2; 9 pieces give side 3.
        int side = (int) Math.round(Math.sqrt(MyConstant.PUZZLE_PIECES));
        // The board takes the screen width less a 16dp margin on each side.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        // On a 1080 px wide screen at density 3, margin is 48 and cell is (1080 - 96) / 3 = 328;
        // integer division drops any remainder.
        int cell = (getResources().getDisplayMetrics().widthPixels - 2 * margin) / side;

        // The picture is cropped to its middle square and scaled so that side cells fit across.
        Bitmap source = BitmapFactory.decodeResource(getResources(), MyConstant.S_IMAGE_ID);
        // An 800 by 600 source gives crop 600 and offsets (100, 0), so the middle 600 px square is
        // taken.
        int crop = Math.min(source.getWidth(), source.getHeight());
        Bitmap whole = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, (source.getWidth() - crop) / 2,
                (source.getHeight() - crop) / 2, crop, crop), cell * side, cell * side, true);
        picture.setImageBitmap(whole);
        // Sized to the board's total width, so the picture covers the same area when it replaces
        // the pieces.
        picture.getLayoutParams().width = cell * side;
        picture.getLayoutParams().height = cell * side;

        pieces = new Bitmap[side * side];
        for (int i = 0; i < pieces.length; i += 1) {
            // Piece i is the tile at column i % side and row i / side; with side 3 and cell 328,
            // piece 5 starts at (656, 328).
            pieces[i] = Bitmap.createBitmap(whole, (i % side) * cell, (i / side) * cell, cell, cell);
        }
        // Seeded from the uptime clock: each launch on a device gets its own shuffle, while under
        // the Robolectric host (simulated clock) the same steps give the same shuffle.
        order = shuffledOrder(pieces.length, new Random(SystemClock.uptimeMillis()));

        board.setColumnCount(side);
        for (int place = 0; place < pieces.length; place += 1) {
            ImageView piece = new ImageView(this);
            piece.setScaleType(ImageView.ScaleType.FIT_XY);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Each view is the cell less both margins, so with its GAP margins every column takes
            // exactly cell pixels: 324 + 2 + 2 = 328.
            lp.width = cell - 2 * GAP;
            lp.height = cell - 2 * GAP;
            lp.setMargins(GAP, GAP, GAP, GAP);
            piece.setLayoutParams(lp);
            // Children are added in place order, so a child's index equals its place, which
            // onClick relies on.
            piece.setImageBitmap(pieces[order[place]]);
            piece.setOnClickListener(this);
            board.addView(piece);
        }
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_in_low));
        mediaPlayer.playClickSound();

        // back is not a board child, so it is handled before indexOfChild.
        if (view.getId() == R.id.back) {
            finish();
            return;
        }
        int place = board.indexOfChild(view);
        // The first tap only marks the place and dims it to half opacity.
        if (selected < 0) {
            selected = place;
            view.setAlpha(0.5f);
            return;
        }
        // Tapping the same piece twice swaps a place with itself: nothing moves, and the dimming
        // is cleared.
        swap(order, selected, place);
        ImageView first = (ImageView) board.getChildAt(selected);
        first.setAlpha(1f);
        // Both views are redrawn from order after the swap, which keeps the pieces[order[place]]
        // rule.
        first.setImageBitmap(pieces[order[selected]]);
        ((ImageView) view).setImageBitmap(pieces[order[place]]);
        selected = -1;

        // Once the puzzle is solved the board is gone, so no further taps reach it.
        if (isSolved(order)) {
            mediaPlayer.playSound(R.raw.game_end);
            board.setVisibility(View.GONE);
            picture.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoveBackButton.hideBackButtonBar(this);
    }
}
