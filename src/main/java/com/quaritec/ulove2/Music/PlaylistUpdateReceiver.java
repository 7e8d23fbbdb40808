/*
 * Handles "UpdatePlaylistUIBroadcast" intents while MusicPlayer is resumed. When the
 * UpdatePlaylist extra is true, it replays musicManager's current song and refreshes the player
 * screen to match; otherwise it only logs.
 */
package com.quaritec.ulove2.Music;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.raynet.globalPool;


class PlaylistUpdateReceiver extends BroadcastReceiver {

    final MusicPlayer player;

    PlaylistUpdateReceiver(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.tag("UpdatePlaylist ").d("received");
        boolean updatePlayList = intent.getBooleanExtra("UpdatePlaylist", false);
        if(updatePlayList) {
            // Shows the localized title, so a path matching none of getLocalizedTitle's substrings
            // leaves the title empty.
            player.songTitle.setText(player.getLocalizedTitle(((globalPool) player.getApplicationContext()).musicManager.currentSongPath));
            MusicTrack song = ((globalPool) player.getApplicationContext()).musicManager.getSong(((globalPool) player.getApplicationContext()).musicManager.currentPos);
            ((globalPool) player.getApplicationContext()).musicManager.playSong(((globalPool) player.getApplicationContext()).musicManager.currentSongPath, song);
            // Runs after playSong and flips whatever play state playSong left; the duration bar is
            // rebuilt afterwards.
            player.showNoInternetDialog();
            player.setupDurationBar();
            player.loadBackground(((globalPool) player.getApplicationContext()).musicManager.currentSongPath, song);
        }
    }
}
