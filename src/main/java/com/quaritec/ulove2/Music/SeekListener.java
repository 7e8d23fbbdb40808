/*
 * Turns drags on the duration bar into seeks of musicManager's player, treating bar progress as
 * milliseconds.
 */
package com.quaritec.ulove2.Music;

import android.widget.SeekBar;

import com.quaritec.ulove2.raynet.globalPool;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayer player;

    SeekListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Only changes made by the user seek. ProgressUpdateTask's setProgress calls arrive with b
        // false, so they never feed back into seekTo.
        if (b) {
            ((globalPool)player.getApplicationContext()).musicManager.player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
