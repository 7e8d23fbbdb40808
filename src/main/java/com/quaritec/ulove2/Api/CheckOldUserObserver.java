/*
 * Observes the old-user check and branches on the server's message code. Code "1" ends the login
 * attempt with a "login ok" false broadcast, and code "2" starts a password reset for the same
 * email through api.forgotPassword. The screen is identified by its simple class name, so the
 * matching activity's spinner can be dismissed. onError and onComplete only record the step in
 * Crashlytics.
 */
package com.quaritec.ulove2.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.UI.EnterOtpActivity;
import com.quaritec.ulove2.UI.LoginActivity;

class CheckOldUserObserver implements Observer<Result<ApiResponse>> {
    final UserApi api;
    final String email;

    CheckOldUserObserver(UserApi api, String email) {
        this.api = api;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setUserIdentifier(this.email);
        Crashlytics.setUserEmail(this.email);
        Crashlytics.setString("last_api_action", "checkForOldUser onSubscribe");
        api.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        if (response == null) return;
        if (response.response() != null) {
            // A non-200 status does nothing here, because the trailing else below belongs to the
            // message-code chain; notifyDialogDismissed gets 200 when the code is neither "1" nor
            // "2".
            if (response.response().code() == 200) {
                if (((ApiResponse) response.response().body()).getMessageCode().equals("1")) {
                    Crashlytics.setString("last_api_action", "checkForOldUser getMessageCode==1");
                    Timber.tag("Retrofit old user").d("false");
                    // On the EnterOtp screen the activity is also finished, which returns to the
                    // previous screen; a Login screen stays open.
                    if (api.activity.getClass().getSimpleName().contains("Login")) {
                        ((LoginActivity) api.activity).dismissSpinner();
                    } else if (api.activity.getClass().getSimpleName().contains("EnterOtp")) {
                        ((EnterOtpActivity) api.activity).dismissSpinner();
                        api.activity.finish();
                    }
                    api.broadcastBoolean("login ok", false);
                } else if (((ApiResponse) response.response().body()).getMessageCode().equals("2")) {
                    Crashlytics.setString("last_api_action", "checkForOldUser getMessageCode==2");
                    Timber.tag("Retrofit old user true").d(" ");
                    api.forgotPassword(email);
                } else
                    api.notifyDialogDismissed(response.response().code());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action", "checkForOldUser onError "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "checkForOldUser onComplete");
    }
}
