/*
 * One looping player per instance. instializeMusic replaces it, startMainMusic and pauseMainMusic
 * toggle it, and destroyMusic releases it and leaves the field null, so later calls do nothing.
 */
package com.mimelix.coloring.princess.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.mimelix.coloring.princess.constants.MyConstant;

/**
 * Looping background music of a screen. It starts only while the music setting is on, and every
 * call copes with a player that could not be created.
 */
public class MediaPlayerSoundAndMusic {
    private MediaPlayer mainMusicPlayer;

    public MediaPlayerSoundAndMusic() {
    }

    public void instializeMusic(Context context, int rawId) {
        // Any earlier track is released first, so calling this again swaps the music without
        // keeping the old player.
        destroyMusic();
        mainMusicPlayer = MediaPlayer.create(context, rawId);
        if (mainMusicPlayer != null) {
            mainMusicPlayer.setLooping(true);
        }
    }

    public void startMainMusic() {
        // The setting is read at each call, so turning music on only takes effect at the next
        // startMainMusic.
        if (mainMusicPlayer != null && !mainMusicPlayer.isPlaying() && MyConstant.MUSIC_SETTING == MyConstant.MUSIC_ON) {
            mainMusicPlayer.start();
        }
    }

    public void pauseMainMusic() {
        if (mainMusicPlayer != null && mainMusicPlayer.isPlaying()) {
            mainMusicPlayer.pause();
        }
    }

    public void destroyMusic() {
        if (mainMusicPlayer != null) {
            mainMusicPlayer.release();
            mainMusicPlayer = null;
        }
    }
}
