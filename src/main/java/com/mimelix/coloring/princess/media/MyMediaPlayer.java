/*
 * mp is the only link kept to a playing sound. It is cleared either by StopMp or by that player's
 * own completion, whichever comes first.
 */
package com.mimelix.coloring.princess.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;

import java.util.Random;

/**
 * Short sound effects from res/raw. They play only while the sound setting is on. Each sound gets
 * its own player, released when it ends; StopMp stops the last one started.
 */
public class MyMediaPlayer {
    private static final int[] COLOR_SOUNDS = {R.raw.colortouch13, R.raw.pop, R.raw.select};
    private static final int[] SELECT_ART_SOUNDS = {R.raw.art1, R.raw.art2, R.raw.art4, R.raw.art5, R.raw.art6, R.raw.art7, R.raw.art8};

    private final Context context;
    private final Random random = new Random();
    private MediaPlayer mp;

    public MyMediaPlayer(Context context) {
        // Only the application context is kept, so the players made here hold no activity.
        this.context = context.getApplicationContext();
    }

    public void playSound(int rawId) {
        if (MyConstant.SOUND_SETTING != MyConstant.SOUND_ON) {
            return;
        }
        // create returns null when the sound cannot be loaded; then nothing plays.
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            return;
        }
        // A newer sound may already have replaced mp, so only the player that mp still refers to
        // clears it. This way mp is never left pointing at a player released on completion.
        player.setOnCompletionListener(done -> {
            done.release();
            if (mp == done) {
                mp = null;
            }
        });
        mp = player;
        player.start();
    }

    public void playClickSound() {
        playSound(R.raw.click);
    }

    public void playColorRandomSound() {
        // nextInt(length) yields 0..length-1, so any entry may play and none is skipped.
        playSound(COLOR_SOUNDS[random.nextInt(COLOR_SOUNDS.length)]);
    }

    public void playSelectArtRandomSound() {
        playSound(SELECT_ART_SOUNDS[random.nextInt(SELECT_ART_SOUNDS.length)]);
    }

    public void StopMp() {
        if (mp != null) {
            // A stopped player does not complete, so mp is cleared here rather than by the
            // listener.
            mp.stop();
            mp.release();
            mp = null;
        }
    }
}
