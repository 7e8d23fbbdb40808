/*
 * Applies "MusicApiBroadcast" updates to OsimMusic's views. It reads four independent extras in a
 * fixed order: list ready, dismiss dialog, show downloading and progress percentage. One intent
 * may carry several of them. Because the downloading check runs after the list-ready branch, an
 * intent carrying both ends with the download panel showing.
 */
package com.quaritec.ulove2.Music;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quaritec.ulove2.raynet.globalPool;


class DownloadUpdateReceiver extends BroadcastReceiver {

    final OsimMusic music;

    DownloadUpdateReceiver(OsimMusic music) {
        this.music = music;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean updateAdapter = intent.getBooleanExtra("updateAdapter", false);
        // -1 marks an absent progress extra and leaves the label alone. A value of 42 is written
        // at the end as "42%".
        int progress = -1;
        progress = intent.getIntExtra("updateProgress", progress);
        if(updateAdapter) {
            // When the list is ready, reattach musicManager as the adapter, show the list, hide
            // both download views and stop the pull-to-refresh spinner.
            music.musicList.setAdapter(((globalPool) music.getApplicationContext()).musicManager);
            music.mainLayout2.setVisibility(View.VISIBLE);
            music.downloadLayout.setVisibility(View.GONE);
            music.downloadToChairLayout.setVisibility(View.GONE);
            music.refreshLayout.setRefreshing(false);
            music.refreshLayout.clearAnimation();
            music.progressText.setVisibility(View.INVISIBLE);
        }

        boolean dismissDialog = intent.getBooleanExtra("dismiss dialog", false);
        if(dismissDialog)
            music.dismissSpinner();

        boolean showDownloading = intent.getBooleanExtra("show downloading", false);

        // Switches to the download panel only while the helper still reports downloading, so a
        // request that arrives after the download has finished changes nothing.
        if(showDownloading && ((globalPool) music.getApplicationContext()).utilsHelper.isDownloadingMusic()) {
            music.mainLayout2.setVisibility(View.GONE);
            music.downloadLayout.setVisibility(View.VISIBLE);
            music.downloadToChairLayout.setVisibility(View.VISIBLE);
            music.progressText.setVisibility(View.VISIBLE);
        }

        if(progress!=-1)
            music.progressText.setText(String.format("%s%%", String.valueOf(progress)));
        Timber.tag("Broadcast ").d(updateAdapter+" "+dismissDialog+" "+showDownloading);
    }
}
