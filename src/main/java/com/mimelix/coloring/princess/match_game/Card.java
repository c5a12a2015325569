/*
 * A plain holder whose public fields are set by the constructor; any caller can read or change
 * them directly.
 */
package com.mimelix.coloring.princess.match_game;

import android.widget.ImageView;

/**
 * One turned card: its view and its grid position.
 */
public class Card {
    public int x;
    public int y;
    public ImageView button;

    public Card(ImageView button, int x, int y) {
        this.x = x;
        this.y = y;
        this.button = button;
    }
}
