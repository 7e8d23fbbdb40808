/*
 * Loop on MusicPlayer.progressHandler that copies the media player's current position, in
 * milliseconds, into the duration bar and the start-time label once a second.
 */
package com.quaritec.ulove2.Music;

import com.quaritec.ulove2.raynet.globalPool;

class ProgressUpdateTask implements Runnable {

    final MusicPlayer player;

    ProgressUpdateTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        int currentPosition = ((globalPool)player.getApplicationContext()).musicManager.player.getCurrentPosition();
        player.durationBar.setProgress(currentPosition);
        // Reposting keeps the loop running until its callbacks are removed.
        player.progressHandler.postDelayed(this, 1000);
        player.startTimeText.setText(player.formatTime(((globalPool)player.getApplicationContext()).musicManager.player.getCurrentPosition()));
    }
}
