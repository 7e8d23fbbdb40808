/*
 * Handles the result of the endpoint-disable request by logging its outcome to Crashlytics and
 * Timber, then signs the client out once the stream completes.
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import com.crashlytics.android.Crashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class DisableEndPointCallback implements Observer<Result<ApiResponse>> {

    final UserApi client;

    DisableEndPointCallback(UserApi client){
        this.client = client;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action","DisableEndPoint onSubscribe");
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseResponse) {

        // Only an HTTP 200 with a non-null response is examined; any other code or a null result
        // passes through with nothing recorded.
        if (apiResponseResponse!=null && apiResponseResponse.response() != null) {
            if (apiResponseResponse.response().code() == 200) {
                // Any exception while reading the body or its message code is printed and
                // swallowed, so onNext never throws into the stream.
                try {

                if (apiResponseResponse.response().body().getMessageCode().equals("1")) {
                    Crashlytics.setString("last_api_action", "DisableEndPoint getMessageCode==1");
                    Timber.tag("Retrofit RegisterDeviceToken").d("success");
                } else if (apiResponseResponse.response().body().getMessageCode().equals("2")){
                    Crashlytics.setString("last_api_action","DisableEndPoint getMessageCode==2");
                    Timber.tag("Retrofit RegisterDeviceToken").d("failed");
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }





    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action","DisableEndPoint onError "+e.toString());
        Timber.tag("Retrofit DisableEndPoint").d("error "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action","DisableEndPoint onComplete");
        Timber.tag("Retrofit DisableEndPoint").d("completed");
        // RxJava never calls onComplete after onError, so sign-out runs only when the request
        // finishes without a transport error, whatever message code came back.
        client.signOut();
    }


}
