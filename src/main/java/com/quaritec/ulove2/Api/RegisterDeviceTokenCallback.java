/*
 * Handles the result of registering the device token. It records each stage in Crashlytics and
 * logs success for message code "1" or failure for "2". It changes no app state, and it does not
 * pass its disposable to the client.
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import com.crashlytics.android.Crashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class RegisterDeviceTokenCallback implements Observer<Result<ApiResponse>> {

    final UserApi client;

    RegisterDeviceTokenCallback(UserApi client){
        this.client = client;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action","RegisterDeviceToken onSubscribe");
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseResponse) {

        // Non-200 replies and null results are ignored without any log entry.
        if (apiResponseResponse!=null && apiResponseResponse.response() != null) {
            if (apiResponseResponse.response().code() == 200) {
                // Exceptions from reading the body or message code are printed and swallowed, so
                // the stream does not fail here.
                try {

                    if (apiResponseResponse.response().body().getMessageCode().equals("1")) {
                        Crashlytics.setString("last_api_action", "RegisterDeviceToken getMessageCode==1");
                        Timber.tag("Retrofit RegisterDeviceToken").d("success");
                    } else if (apiResponseResponse.response().body().getMessageCode().equals("2")){
                        Crashlytics.setString("last_api_action","RegisterDeviceToken getMessageCode==2");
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
        Crashlytics.setString("last_api_action","RegisterDeviceToken onError "+e.toString());
        Timber.tag("Retrofit RegisterDeviceToken").d("error "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action","RegisterDeviceToken onComplete");
        Timber.tag("Retrofit RegisterDeviceToken").d("completed");
    }


}
