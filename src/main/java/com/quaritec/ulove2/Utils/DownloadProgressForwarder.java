/*
 * Progress listener that copies each download percentage into the MusicManager and rebroadcasts it
 * locally as an "updateProgress" extra on the "MusicApiBroadcast" action.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.Intent;

import com.quaritec.ulove2.Music.ProgressListener;


class DownloadProgressForwarder implements ProgressListener
{

    final MusicManager manager;
    DownloadProgressForwarder(MusicManager manager){
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress) {
        manager.downloadPercent = progress;
        Timber.d("Download Percent " + progress, new Object[0]);
        Intent refresh = new Intent("MusicApiBroadcast");
        refresh.putExtra("updateProgress", progress);
        manager.broadcastManager.sendBroadcast(refresh);
    }
}
