/*
 * Rx observer for the music-list request. A 200 response replaces the application's pendingItems
 * and musicManager contents with the server list, in server order, then broadcasts an adapter
 * refresh on "MusicApiBroadcast". Other HTTP codes go to the manager's handleErrorCode. A Result
 * that carries an error only triggers the refresh. onError and onComplete only log.
 */
package com.quaritec.ulove2.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import android.content.Intent;

import com.quaritec.ulove2.Api.ApiResponse;
import com.quaritec.ulove2.raynet.globalPool;




class MusicListObserver implements Observer<Result<ApiResponse>>
{
    final MusicManager.MusicHost host;
    MusicListObserver(MusicManager.MusicHost host){
        this.host = host;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Progress goes back to zero for each new list request, before any response arrives.
        host.manager.downloadPercent = 0;
        Timber.d("Retrofit GetMusicList onSubscribe", new Object[0]);
        host.manager.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseResponse) {
        Timber.d("Retrofit GetMusicList onNext", new Object[0]);
        if (apiResponseResponse != null && apiResponseResponse.response() != null) {
            if (apiResponseResponse.response().code() == 200) {
                // With no context, the cached list stays as it was, but the refresh broadcast
                // below is still sent.
                if(host.manager.context!=null) {
                    Timber.d("Retrofit GetMusicList success " +
                            apiResponseResponse.response().body().getMusicList().size(), new Object[0]);
                    // Replace the cached music list with the server's
                    ((globalPool) host.manager.context.getApplicationContext()).pendingItems.clear();
                    ((globalPool) host.manager.context.getApplicationContext()).musicManager.clear();
                    ((globalPool) host.manager.context.getApplicationContext()).musicManager.songs.clear();
                    String filePath;
                    // Each entry's music name is queued in pendingItems and passed to addSong
                    // together with the full entry. For example, a three-song list gives three
                    // pendingItems entries and three addSong calls.
                    for (int i = 0; i < apiResponseResponse.response().body().getMusicList().size(); i++) {
                        filePath = apiResponseResponse.response().body().getMusicList().get(i).getMusicName();
                        Timber.d("Retrofit GetMusicList " + filePath, new Object[0]);
                        ((globalPool) host.manager.context.getApplicationContext())
                                .pendingItems.add(filePath);
                        ((globalPool) host.manager.context.getApplicationContext())
                                .musicManager.addSong(filePath, apiResponseResponse.response().body()
                                .getMusicList().get(i));
                    }
                }

                Intent refresh = new Intent("MusicApiBroadcast");
                refresh.putExtra("updateAdapter", true);
                host.manager.broadcastManager.sendBroadcast(refresh);
            } else {
                host.manager.handleErrorCode(apiResponseResponse.response().code());
            }
        }else if (apiResponseResponse != null && apiResponseResponse.isError()) {
            Intent refresh = new Intent("MusicApiBroadcast");
            refresh.putExtra("updateAdapter", true);
            host.manager.broadcastManager.sendBroadcast(refresh);
            Timber.d("Retrofit GetMusicList failed " + apiResponseResponse.isError(), new Object[0]);
        }
    }

    @Override
    public void onError(Throwable e) {
        Timber.d("Retrofit GetMusicList failed ", new Object[0]);
    }

    @Override
    public void onComplete() {
        Timber.d("Retrofit GetMusicList completed ", new Object[0]);
    }
}
