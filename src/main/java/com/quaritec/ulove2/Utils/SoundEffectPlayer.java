/*
 * Preloads four short raw sounds into a SoundPool and plays them on request, keyed by their raw
 * resource ids. release frees the pool and sets it to null, so playSound must not be called
 * afterward.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quaritec.ulove2.R;

import java.util.HashMap;

public class SoundEffectPlayer {
    private SoundPool soundPool = null;
    /**
     * Maps a raw resource id to the sample id SoundPool.load returned for it.
     */
    private HashMap soundIds = new HashMap();

    public SoundEffectPlayer(Context context) {
        // initialize soundPool and pool a few sound assets
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds.put(R.raw.trigger_valid, soundPool.load(context, R.raw.trigger_valid, 1));
        soundIds.put(R.raw.timeout, soundPool.load(context, R.raw.timeout, 1));
        soundIds.put(R.raw.valid_command, soundPool.load(context, R.raw.valid_command, 1));
        soundIds.put(R.raw.invalid_command, soundPool.load(context, R.raw.invalid_command, 1));
    }

    public void playSound(int soundId) {
        int id;

        // A resource id that was not preloaded makes get return null and the cast to int throw.
        id = (int) soundIds.get(soundId);
        soundPool.play(id, 0.99f, 0.99f, 0, 0, 1);
    }

    public void release() {
        soundPool.release();
        soundPool = null;
    }
}
