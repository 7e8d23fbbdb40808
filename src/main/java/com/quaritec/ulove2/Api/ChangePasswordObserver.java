/*
 * Handles the result of a change-password request. Message code "1" broadcasts ["valid","success"]
 * under "change password" and finishes the screen. Any other code closes the spinner, shows an
 * incorrect-password toast and broadcasts ["valid","failed"]. onComplete always broadcasts
 * "dismiss dialog" after a normal end. The failure paths cast the activity to
 * ChangePasswordActivity, so this observer only works for that screen.
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.ChangePasswordActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.adapter.rxjava2.Result;

class ChangePasswordObserver
        implements Observer<Result<ApiResponse>> {

    final UserApi repository;

    ChangePasswordObserver(UserApi ref) {
        this.repository = ref;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action", "changePassword onSubscribe ");
        Timber.tag("Retrofit").d("change password");
        // UserApi stores the subscription; callers can retrieve it through
        // ApiManager.getDisposable.
        repository.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> success) {
        if (success != null && success.response() != null)
        {
            if ( success.response().code() == 200 )
            {
                if(success.response().body().getMessageCode().equals("1"))
                {
                    Crashlytics.setString("last_api_action", "changePassword getMessageCode==1");
                    Timber.tag("Retrofit").d("change password success " + success.response().body().getMessageCode() );
                    // Both outcomes use the same first element, so receivers tell them apart by
                    // the second element.
                    String[] responses = {"valid", "success"};
                    repository.broadcastStringArray("change password", responses);
                    // The broadcast is sent before finish(), while the activity is still alive.
                    repository.activity.finish();


                } else {
                    Crashlytics.setString("last_api_action", "changePassword getMessageCode==2");
                    ((ChangePasswordActivity)repository.activity).dismissSpinner();
                    Toast.makeText(repository.activity, repository.activity.getString(R.string.incorrect_password), Toast.LENGTH_SHORT).show();
                    Timber.tag("Retrofit").d("change password failed " + success.response().body().getMessageCode() );
                    String[] responses = {"valid", "failed"};
                    repository.broadcastStringArray("change password", responses);

                }
            } else {
                // A non-200 status passes its code on, for example 500, and no broadcast or toast
                // follows from this branch.
                repository.notifyDialogDismissed(success.response().code());
            }
        } else if (success != null && success.isError()) {
            // No reply came (no network, server down). This screen's receiver does not read the
            // dismiss broadcast of onComplete, so the spinner is closed here.
            Crashlytics.setString("last_api_action", "changePassword result error");
            ((ChangePasswordActivity)repository.activity).dismissSpinner();
        }
    }

    @Override
    public void onError(Throwable error) {
        // After onError, RxJava does not call onComplete, so neither the spinner dismissal nor the
        // "dismiss dialog" broadcast happens.
        Crashlytics.setString("last_api_action", "changePassword onError "+error.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "changePassword onComplete ");
        Timber.tag("Retrofit").d("change password completed");
        // This runs after every normal end, whether success, failure or Result error.
        repository.broadcastBoolean("dismiss dialog", true);
    }

}
