/*
 * Applies each volume bar change to the music stream with no flags, so no system volume UI
 * appears.
 */
package com.quaritec.ulove2.Music;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayer player;

    VolumeChangeListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar parentSeekBar, int i, boolean b) {
        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                i,0);
        // Also runs when VolumeSyncTask sets the bar, since the from-user flag is not checked;
        // storing the value keeps the next sync from undoing the change.
        player.currentVolume = i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
