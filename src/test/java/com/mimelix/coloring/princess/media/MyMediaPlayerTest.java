/*
 * Checks the two sound wrappers against the global MyConstant switches: MyMediaPlayer plays short
 * effects and MediaPlayerSoundAndMusic plays looping background music. playersCanBeCreated makes
 * Robolectric able to create players and records each one, so the order in players shows which
 * call made which player. The @After method turns both switches off again for later tests.
 */
package com.mimelix.coloring.princess.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaPlayer;

import com.mimelix.coloring.princess.R;
import com.mimelix.coloring.princess.constants.MyConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyMediaPlayerTest {
    private final ArrayList<MediaPlayer> players = new ArrayList<>();

    private void playersCanBeCreated() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void reset() {
        MyConstant.SOUND_SETTING = false;
        MyConstant.MUSIC_SETTING = false;
    }

    @Test
    public void effectsAndMusicPlayOnlyWhileTheirSettingIsOn() {
        playersCanBeCreated();
        Application app = RuntimeEnvironment.getApplication();
        MyMediaPlayer sound = new MyMediaPlayer(app);
        MediaPlayerSoundAndMusic music = new MediaPlayerSoundAndMusic();

        MyConstant.SOUND_SETTING = MyConstant.SOUND_OFF;
        MyConstant.MUSIC_SETTING = MyConstant.MUSIC_OFF;
        sound.playClickSound();
        music.instializeMusic(app, R.raw.welcome);
        music.startMainMusic();
        // With both switches off, the click creates no player. The one player that exists belongs
        // to the music, and it stays stopped.
        assertEquals(1, players.size());
        assertFalse(players.get(0).isPlaying());

        MyConstant.SOUND_SETTING = MyConstant.SOUND_ON;
        MyConstant.MUSIC_SETTING = MyConstant.MUSIC_ON;
        music.startMainMusic();
        // Player 0 now plays and loops, so the music player made at initialisation is reused once
        // music is on.
        assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
        sound.playColorRandomSound();
        // An effect gets a new player of its own, index 1.
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void aPlayerThatCannotBeCreatedIsSkipped() {
        // Without media info Robolectric's create returns null, as a device does for a bad file.
        MyConstant.SOUND_SETTING = MyConstant.SOUND_ON;
        MyConstant.MUSIC_SETTING = MyConstant.MUSIC_ON;
        Application app = RuntimeEnvironment.getApplication();
        MyMediaPlayer sound = new MyMediaPlayer(app);
        // Every call here must return without throwing, although every create yields null.
        sound.playSound(R.raw.click);
        sound.StopMp();
        MediaPlayerSoundAndMusic music = new MediaPlayerSoundAndMusic();
        music.instializeMusic(app, R.raw.welcome);
        music.startMainMusic();
        music.pauseMainMusic();
        music.destroyMusic();
    }
}
