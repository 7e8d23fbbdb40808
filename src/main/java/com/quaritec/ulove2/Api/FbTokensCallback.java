/*
 * Handles the reply to the Facebook token exchange. On HTTP 200 it saves the id, access and
 * refresh tokens and the "facebook" login type to SharePref, then asks the client for the Facebook
 * profile using the id and access tokens. Other codes go to the client's dialog handler. On
 * subscribe the disposable is stored on the client. Completion broadcasts a dialog dismissal.
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.Utils.SharePref;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class FbTokensCallback implements Observer<Result<ApiResponse>> {

    final UserApi client;

    FbTokensCallback(UserApi client){
        this.client = client;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action","getFbTokens onSubscribe");
        Timber.tag("Retrofit fb tokens").d(" ");
        // The client keeps the subscription so it can dispose of the request.
        client.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseResponse) {

        if (apiResponseResponse!=null && apiResponseResponse.response() != null) {
            Timber.tag("Retrofit fb tokens").d(String.valueOf(apiResponseResponse.response()));

            if (apiResponseResponse.response().code() == 200) {
                Crashlytics.setString("last_api_action","getFbTokens success");
                // The tokens must be saved before getFacebookInfo runs, because FbInfosCallback
                // later reads them back from SharePref to fill the Cognito cache.
                SharePref.set_id_token(client.activity, apiResponseResponse.response().body().getFbidToken());
                SharePref.set_access_token(client.activity, apiResponseResponse.response().body().getFbAccessToken());
                SharePref.set_refresh_token(client.activity, apiResponseResponse.response().body().getFbRefreshToken());
                SharePref.set_login_type(client.activity, "facebook");
                client.getFacebookInfo(apiResponseResponse.response().body().getFbidToken(), apiResponseResponse.response().body().getFbAccessToken());
            } else {
                Crashlytics.setString("last_api_action","getFbTokens failed");
                Timber.tag("Retrofit fb tokens  ").d(String.valueOf(apiResponseResponse.response().code()));

                // The HTTP code is passed on so the client can react to the failure.
                client.notifyDialogDismissed(apiResponseResponse.response().code());
            }
        }else {
            Crashlytics.setString("last_api_action","getFbTokens response null");
            Timber.tag("Retrofit fb tokens").d("response null");
        }

    }





    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action","getFbTokens onError "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action","getFbTokens onComplete");
        Timber.tag("Retrofit").d("fb tokens completed");
        // This broadcast is not sent when the request fails with onError.
        client.broadcastBoolean("dismiss dialog", true);
    }


}
