/*
 * Rx observer for a single track download. onSubscribe hands the Disposable to the MusicManager
 * and raises the busy flags. onNext writes the whole response body to an mp3 file and tells the
 * host the track is stored. onError and onComplete reset progress and flags and broadcast an
 * adapter refresh. The busy state lives in two places, the manager's isDownloading and the
 * application's utilsHelper.downloadActive, and the four callbacks set and clear both together.
 * The title is used only for logging.
 */
package com.quaritec.ulove2.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import android.content.Intent;
import android.os.Environment;

import com.quaritec.ulove2.raynet.globalPool;



import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;



class MusicDownloadObserver implements Observer<Result<ResponseBody>>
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
    public void onSubscribe(Disposable d) {
        host.manager.setDisposable(d);
        host.manager.isDownloading = true;
        ((globalPool) host.manager.context.getApplicationContext())
                .utilsHelper.downloadActive = true;
        Timber.tag("DownloadMusic").d(title);
    }

    @Override
    public void onNext(Result<ResponseBody> response) {
        if (response != null && response.response() != null && response.response().body() != null) {
            // fileName carries no extension; for example "song1" is saved as "song1.mp3".
            String name = fileName + ".mp3";
            try {
                // Save the track as an mp3 in the OsimMusic folder
                String filePath = Environment.getExternalStorageDirectory() + "/OsimMusic";
                File folder = new File(filePath);
                // mkdirs also creates missing parent folders. Its result is not checked, so a
                // failure shows up as an IOException from the FileOutputStream below.
                if(!folder.exists()) folder.mkdirs();
                File file = new File(folder, name);
                // bytes() reads the whole body into memory, so the file is written in a single
                // call.
                byte[] fileReader = response.response().body().bytes();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(fileReader);

                fos.close();

                Timber.tag("DownloadMusic").d("filePath " + folder);
                // Reached only when the write finished without an exception. After an IOException
                // the track is not marked, but the stream still ends through onComplete.
                host.markDownloaded(fileName);

            } catch (IOException e) {
                Timber.tag("DownloadMusic").d("Error while writing file!");
                Timber.tag("DownloadMusic").e(e.toString());
            }
        } else {
            Timber.tag("DownloadMusic").d("response null");
        }
    }

    @Override
    public void onError(Throwable e) {
        Timber.tag("DownloadMusic").d(e.toString());
        // Rx calls only one of onError and onComplete, so both reset the same state and send the
        // same refresh.
        host.manager.downloadPercent = 0;
        host.manager.isDownloading = false;
        Timber.tag("DownloadMusic").d("Completed");
        Intent refresh = new Intent("MusicApiBroadcast");
        refresh.putExtra("updateAdapter", true);
        ((globalPool) host.manager.context.getApplicationContext()).utilsHelper.downloadActive = false;
        host.manager.broadcastManager.sendBroadcast(refresh);
    }

    @Override
    public void onComplete() {
        host.manager.downloadPercent = 0;
        host.manager.isDownloading = false;
        Timber.tag("DownloadMusic").d("Completed");
        Intent refresh = new Intent("MusicApiBroadcast");
        refresh.putExtra("updateAdapter", true);
        ((globalPool) host.manager.context.getApplicationContext()).utilsHelper.downloadActive = false;
        host.manager.broadcastManager.sendBroadcast(refresh);
    }
}
