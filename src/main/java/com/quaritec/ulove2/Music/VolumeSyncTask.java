/*
 * Every 150 ms, pushes MusicPlayer's currentVolume into both the volume bar and the music stream,
 * then reschedules itself until onPause removes it.
 */
package com.quaritec.ulove2.Music;

import android.media.AudioManager;

class VolumeSyncTask implements Runnable {

    final MusicPlayer player;

    VolumeSyncTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.volumeBar.setProgress(player.currentVolume);
        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                player.currentVolume,0);

        player.volumeHandler.postDelayed(this, 150);
    }
}
