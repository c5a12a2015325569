package com.mimelix.coloring.princess.constants;

/**
 * Keys of the extras screens pass to each other.
 */
public class IntentExtras {
    // Names the screen a picture comes from, e.g. "maker" or "dressUp".
    public static final String KEY_GAME = "key_game";
}
