/*
 * Every field and method is static, so the object that getInstance returns carries no state of its
 * own. initSounds must run before loadSounds, because loadSounds uses the pool and the context
 * without checking them. playSound then looks up the sample id stored under an index.
 */
package com.mimelix.coloring.princess.find_difference;

import android.content.Context;
import android.media.SoundPool;

import com.mimelix.coloring.princess.R;

import java.util.HashMap;

/**
 * The find-the-difference sound effects in one SoundPool, played by index: 1 back, 2 hint,
 * 4 correct, 5 wrong.
 */
public class SoundManager {
    private static SoundManager instance;
    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> soundPoolMap = new HashMap<>();
    private static Context context;

    public static synchronized SoundManager getInstance() {
        if (instance == null)
            instance = new SoundManager();
        return instance;
    }

    /**
     * A new pool per call; the one before is released.
     */
    public static void initSounds(Context theContext) {
        // Keeping the application context means the pool's loads hold no activity.
        context = theContext.getApplicationContext();
        if (soundPool != null)
            soundPool.release();
        // At most four effects can sound at once.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        // The old ids belong to the released pool, so they are dropped; until loadSounds runs
        // again, every index plays nothing.
        soundPoolMap.clear();
    }

    public static void loadSounds() {
        soundPoolMap.put(1, soundPool.load(context, R.raw.whoose, 1));
        soundPoolMap.put(2, soundPool.load(context, R.raw.select, 1));
        soundPoolMap.put(4, soundPool.load(context, R.raw.memory_correct, 1));
        soundPoolMap.put(5, soundPool.load(context, R.raw.pop, 1));
    }

    /**
     * An index with no loaded sound plays nothing.
     */
    public static void playSound(int index, float volume) {
        Integer soundId = soundPoolMap.get(index);
        // Priority 1, no loop and rate 1f: the sample plays once at normal speed, on both channels
        // at the given volume.
        if (soundPool != null && soundId != null)
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }
}
