package com.quaritec.ulove2.Utils;

import android.content.Intent;
import android.os.Environment;

import com.quaritec.ulove2.raynet.globalPool;

import g.a.b.c_2;
import g.a.r;

import i.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import l.a.b_2;

import retrofit2.adapter.rxjava2.d_2;

/**
 * Downloads one track and writes it to external storage as the file name plus ".mp3".
 */
class MusicDownloadObserver implements r<d_2<T>>
{
    final String title;
    final String fileName;
    final MusicManager.MusicHost host;

    MusicDownloadObserver(MusicManager.MusicHost host, String title, String fileName){
        this.host = host;
        this.title = title;
        this.fileName = fileName;
    }

    @Override
    public void a(c_2 d) {
        host.manager.setDisposable(d);
        // Both flags are set on subscribe and cleared only in onError or onComplete.
        host.manager.isDownloading = true;
        ((globalPool) host.manager.context.getApplicationContext())
                .utilsHelper.downloadActive = true;
        b_2.a("DownloadMusic").a(title);
    }

    @Override
    public void a(d_2<T> response) {
        if (response != null && response.b() != null) {
            String name = fileName + ".mp3";
            try {
                // Save the track as an mp3 in the OsimMusic folder
                String filePath = Environment.getExternalStorageDirectory() + "/OsimMusic";
                File folder = new File(filePath);
                // mkdirs failure is not checked; opening the stream would then throw an
                // IOException.
                if(!folder.exists()) folder.mkdirs();
                File file = new File(folder, name);
                FileOutputStream fos = new FileOutputStream(file);
                // The whole body is read into memory before writing, so large tracks take their
                // full size in memory.
                byte[] fileReader = response.b().a().n();
                fos.write(fileReader);

                // close is skipped if write throws, which leaves the stream open.
                fos.close();

                b_2.a("DownloadMusic").a("filePath " + folder);
                // The track is marked downloaded only after a successful write.
                host.markDownloaded(fileName);

            } catch (IOException e) {
                b_2.a("DownloadMusic").a("Error while writing file!");
                b_2.a("DownloadMusic").b(e.toString());
            }
        } else {
            b_2.a("DownloadMusic").a("response null");
        }
    }

    /**
     * The error path resets the same state as completion so that the UI leaves its downloading
     * view.
     */
    @Override
    public void a(Throwable e) {
        b_2.a("DownloadMusic").a(e.toString());
        host.manager.downloadPercent = 0;
        b_2.a("DownloadMusic").a("Completed");
        Intent refresh = new Intent("MusicApiBroadcast");
        refresh.putExtra("updateAdapter", true);
        ((globalPool) host.manager.context.getApplicationContext()).utilsHelper.downloadActive = false;
        host.manager.broadcastManager.a(refresh);
    }

    @Override
    public void a() {
        host.manager.downloadPercent = 0;
        b_2.a("DownloadMusic").a("Completed");
        Intent refresh = new Intent("MusicApiBroadcast");
        refresh.putExtra("updateAdapter", true);
        ((globalPool) host.manager.context.getApplicationContext()).utilsHelper.downloadActive = false;
        host.manager.broadcastManager.a(refresh);
    }
}
