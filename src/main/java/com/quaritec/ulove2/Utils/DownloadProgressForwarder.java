package com.quaritec.ulove2.Utils;

import android.content.Intent;

import com.quaritec.ulove2.Music.ProgressListener;

import l.a.b_2;

/**
 * Forwards download progress to the manager and to listeners of MusicApiBroadcast.
 */
class DownloadProgressForwarder implements ProgressListener
{

    final MusicManager manager;
    DownloadProgressForwarder(MusicManager manager){
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress) {
        // The percent is stored before broadcasting so that readers of the manager see the same
        // value.
        manager.downloadPercent = progress;
        b_2.a("Download Percent " + progress, new Object[0]);
        Intent refresh = new Intent("MusicApiBroadcast");
        refresh.putExtra("updateProgress", progress);
        manager.broadcastManager.a(refresh);
    }
}
