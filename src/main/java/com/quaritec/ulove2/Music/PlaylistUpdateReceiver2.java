package com.quaritec.ulove2.Music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.raynet.globalPool;

import l.a.b_2;

/**
 * Rebinds the shared music manager adapter to the list when a broadcast carries a true
 * "UpdatePlaylist" extra; without that extra it only logs.
 */
class PlaylistUpdateReceiver2 extends BroadcastReceiver {

    final OsimMusic music;

    PlaylistUpdateReceiver2 (OsimMusic music) {
        this.music = music;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        b_2.a("UpdatePlaylist ").a("received");
        if(intent.getBooleanExtra("UpdatePlaylist", false)){
            music.musicList.setAdapter(((globalPool) music.getApplicationContext()).musicManager);
            ((globalPool) music.getApplicationContext()).musicManager.notifyDataSetChanged();

        }
    }
}
