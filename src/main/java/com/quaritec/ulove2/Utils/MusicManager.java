package com.quaritec.ulove2.Utils;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.ulove2.Api.ApiService;
import com.quaritec.ulove2.Api.HttpErrorHandler;
import com.quaritec.ulove2.Music.ProgressListener;
import com.quaritec.ulove2.Music.ProgressResponseBody;
import com.quaritec.ulove2.raynet.globalPool;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches the music list and downloads tracks for the playlist. Results and download progress
 * reach the music screen as "MusicApiBroadcast" local broadcasts.
 */
public class MusicManager extends HttpErrorHandler {
    public Context context;
    public LocalBroadcastManager broadcastManager;
    // downloadActive is the flag the screens read; isDownloading is only set when a download starts
    public boolean downloadActive = false;
    public boolean isDownloading = false;
    public int downloadPercent = 0;
    private Disposable disposable = null;

    /**
     * One API connection; with a progress listener, the bodies it reads report their progress.
     */
    public class MusicHost {
        final MusicManager manager = MusicManager.this;
        final ApiService api;

        MusicHost(ProgressListener progressListener) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.addInterceptor(new NetworkCheckCallback(this, MusicManager.this));
            if (progressListener != null) {
                httpClientBuilder.addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), progressListener)).build();
                });
            }
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl("https://backend.example/");
            retrofitBuilder.client(httpClientBuilder.build());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            api = retrofitBuilder.build().create(ApiService.class);
        }

        /**
         * A track is playable once its file is on storage; the playlist screens are told to redraw.
         */
        void markDownloaded(String fileName) {
            ((globalPool) context.getApplicationContext()).musicManager.sendPlaylistUpdate("UpdatePlaylist", true);
        }
    }

    public MusicManager(Context context) {
        this.context = context;
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void handleErrorCode(int code) {
        handleHttpError(code);
    }

    public boolean isDownloadingMusic() {
        return downloadActive;
    }

    public int getDownloadProgress() {
        return downloadPercent;
    }

    /**
     * Asks the server for the music list in the given language; MusicListObserver fills the
     * playlist.
     */
    public void loadMusicList(String languageCode) {
        MusicHost host = new MusicHost(null);
        host.api.getAppProductLocalized(ApiUrlProvider.getUrlForRequest("getmusiclist"),
                        SharePref.get_id_token(context), 1, 1, "ulove2", languageCode,
                        SharePref.get_login_type(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MusicListObserver(host));
    }

    /**
     * Downloads the track at url and saves it as <external>/OsimMusic/<musicId>.mp3, reporting
     * progress as it goes.
     */
    public void downloadMusic(String url, String musicId) {
        MusicHost host = new MusicHost(new DownloadProgressForwarder(this));
        host.api.getUrlContent(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MusicDownloadObserver(host, url, musicId));
    }
}
