/*
 * Handles the single Retrofit Result of a reset-password call for the given email, following the
 * forgot-password pattern. The Disposable goes to the UserApi host, onNext acts on status 200 and
 * messageCode, and onComplete broadcasts "dismiss dialog".
 */
package com.quaritec.ulove2.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;

/**
 * Handles the reset-password request: closes the screen on success,
 * otherwise shows a failure message.
 */
class ResetPasswordObserver implements Observer<Result<ApiResponse>> {

    final UserApi host;
    final String email;

    ResetPasswordObserver(UserApi host, String email){
        this.host = host;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Crashlytics.setUserIdentifier(email);
        Crashlytics.setUserEmail(email);
        Crashlytics.setString("last_api_action", "resetPassword onSubscribe");
        Timber.tag("Retrofit reset password").d(" ");
        host.setDisposable(disposable);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseObserver) {
        if(apiResponseObserver != null && apiResponseObserver.response() != null){
            if (apiResponseObserver.response().code() == 200) {
                // Only messageCode "1" counts as success and closes host.activity. Any other code,
                // not just "2", shows the reset_password_failed toast and keeps the screen open.
                if (apiResponseObserver.response().body().getMessageCode().equals("1")) {
                    Crashlytics.setString("last_api_action", "resetPassword getMessageCode==1");
                    host.activity.finish();
                }
                else {
                    Crashlytics.setString("last_api_action", "resetPassword getMessageCode==2");
                    Toast.makeText(host.activity, host.activity.getString(R.string.reset_password_failed), Toast.LENGTH_SHORT).show();
                }
                // This runs after either branch, so both outcomes leave the returned code in the
                // log.
                Timber.tag("Retrofit").d("reset password " + apiResponseObserver.response().body().getMessageCode());
            }
            else {
                // Non-200 statuses go to the host unchanged.
                host.notifyDialogDismissed(apiResponseObserver.response().code());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Records only the error; no dismiss broadcast is sent on this path.
        Crashlytics.setString("last_api_action", "resetPassword onError " +  e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "resetPassword onComplete ");
        host.broadcastBoolean("dismiss dialog", true);
    }
}
