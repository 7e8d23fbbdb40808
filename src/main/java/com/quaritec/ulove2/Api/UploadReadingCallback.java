/*
 * Handles the reply to a reading upload. A 200 reply is only logged with its message code. Any
 * other code is recorded and passed to the client's dialog handler, and the disposable is stored
 * on the client when the subscription starts.
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import com.crashlytics.android.Crashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class UploadReadingCallback implements Observer<Result<ApiResponse>> {

    final UserApi client;

    UploadReadingCallback(UserApi client){
        this.client = client;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit").d(" upload reading ");
        Crashlytics.setString("last_api_action","uploadReading onSubscribe");
        // The client keeps the subscription so it can dispose of the upload.
        client.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseResponse) {
        if (apiResponseResponse!=null && apiResponseResponse.response() != null) {
            if (apiResponseResponse.response().code() == 200) {
                Crashlytics.setString("last_api_action", "uploadReading success");
                // The message code is logged but not checked, so any 200 reply counts as success.
                Timber.tag("Retrofit").d("upload reading "+apiResponseResponse.response().body().getMessageCode());

            } else {
                Crashlytics.setString("last_api_action","uploadReading failed ");
                // The HTTP code is forwarded so the client can handle its open dialog.
                client.notifyDialogDismissed(apiResponseResponse.response().code());
            }
        }
    }





    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action","uploadReading onError "+e.toString());
        Timber.tag("Retrofit").d("upload reading throwable "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action","uploadReading onComplete ");
        Timber.tag("Retrofit").d("upload reading completed ");
    }


}
