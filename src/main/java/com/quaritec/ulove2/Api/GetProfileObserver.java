/*
 * Handles the result of a profile fetch. Message code "1" stores the returned profile in
 * globalPool.userProfile and broadcasts "update profile". Code "2" and non-200 statuses are only
 * logged. The observer never calls notifyDialogDismissed or broadcasts "dismiss dialog". A Result
 * that carries a transport error is ignored.
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.raynet.globalPool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.adapter.rxjava2.Result;

class GetProfileObserver
        implements Observer<Result<ApiResponse>> {

    final UserApi repository;

    GetProfileObserver(UserApi ref) {
        this.repository = ref;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action", "getProfile onSubscribe");
        Timber.tag("Retrofit get profile ").d(" ");
        // UserApi keeps this Disposable, the same way as in the other observers.
        repository.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> success) {
        // A null response means no HTTP reply arrived. That case falls through with no action at
        // all.
        if(success != null && success.response() != null)
        {
            if( success.response().code() == 200 )
            {
                if(success.response().body().getMessageCode().equals("1"))
                {
                    Crashlytics.setString("last_api_action", "getProfile getMessageCode==1");
                    // The application object can only be reached through the activity. Without an
                    // activity, the profile is dropped and no broadcast is sent.
                    if(repository.activity != null){
                        ((globalPool) repository.activity.getApplicationContext()).userProfile = success.response().body().getProfile();
                        repository.broadcastBoolean("update profile", true);
                    }

                } else if(success.response().body().getMessageCode().equals("2"))
                {
                    Crashlytics.setString("last_api_action", "getProfile getMessageCode==2");
                    Timber.tag("Retrofit").d("get profile code 2");
                }

            } else {
                Timber.tag("Retrofit").d("get profile failed");
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        Crashlytics.setString("last_api_action", "getProfile onError " + error.toString());
        // Only logged; no receiver is notified of the failure.
        Timber.tag("Retrofit ").d("get profile throwable " + error.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "getProfile onComplete");
        Timber.tag("Retrofit").d("get profile completed");
    }


}
