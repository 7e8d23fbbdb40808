/*
 * Listens for the playlist update broadcast and, when its "UpdatePlaylist" flag is true, attaches
 * the application-wide musicManager adapter to the screen's list and has it redraw, so the
 * highlight follows the track that is now playing.
 */
package com.quaritec.ulove2.Music;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.raynet.globalPool;


class PlaylistUpdateReceiver2 extends BroadcastReceiver {

    final OsimMusic music;

    PlaylistUpdateReceiver2 (OsimMusic music) {
        this.music = music;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.tag("UpdatePlaylist ").d("received");
        // Any other extra, or a false flag, leaves the list alone.
        if(intent.getBooleanExtra("UpdatePlaylist", false)){
            // The adapter is set again before notifying, which binds the list to the shared
            // musicManager even if it was showing another adapter.
            music.musicList.setAdapter(((globalPool) music.getApplicationContext()).musicManager);
            ((globalPool) music.getApplicationContext()).musicManager.notifyDataSetChanged();

        }
    }
}
