/*
 * Reacts to the single Retrofit Result of a forgot-password call for the email it was built with.
 * onSubscribe hands the Disposable to the UserApi host. onNext branches on HTTP status and
 * messageCode to open OTP entry, raise a limit broadcast, show a toast, or pass the status to the
 * host. onComplete then broadcasts "dismiss dialog", and all UI work goes through host.activity.
 */
package com.quaritec.ulove2.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import android.content.Intent;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.EnterOtpActivity;

/**
 * Handles the forgot-password request: opens OTP entry on success,
 * otherwise reports the failure to the user.
 */
class ForgotPasswordObserver implements Observer<Result<ApiResponse>> {

    final UserApi host;
    final String email;

    ForgotPasswordObserver(UserApi host, String email){
        this.host = host;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Tags crash reports with the email as both the user identifier and the user email.
        Crashlytics.setUserIdentifier(email);
        Crashlytics.setUserEmail(email);
        Crashlytics.setString("last_api_action", "forgotPassword onSubscribe");
        Timber.tag("Retrofit").d("forgot password ");
        host.setDisposable(disposable);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseObserver) {
        // A Result that carries an error instead of a response is skipped, so only the later
        // callbacks run.
        if(apiResponseObserver != null && apiResponseObserver.response() != null){
            if (apiResponseObserver.response().code() == 200){
                // message codes "1" and "5" both mean the OTP was sent
                if (apiResponseObserver.response().body().getMessageCode().equals("1")
                || apiResponseObserver.response().body().getMessageCode().equals("5")) {
                    Crashlytics.setString("last_api_action",  "forgotPassword getMessageCode==1");
                    Timber.tag("Retrofit").d("forgot password success " + apiResponseObserver.response().body().getMessageCode() + " " + email);
                    // Opens OTP entry with the email and mode "2", then finishes this screen so
                    // back navigation does not return to it.
                    Intent intent = new Intent(host.activity, EnterOtpActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("mode", "2");
                    host.activity.startActivity(intent);
                    host.activity.finish();
                }
                else if(apiResponseObserver.response().body().getMessageCode().equals("6")){
                    Crashlytics.setString("last_api_action", "forgotPassword getMessageCode==6");
                    Timber.tag("Retrofit ").d("forgot password failed " + apiResponseObserver.response().body().getMessageCode());
                    host.broadcastBoolean("show forgot password exceeded", true);
                }
                else
                {
                    // Every code other than 1, 5 and 6 lands here, for example "3", although the
                    // Crashlytics label always says 2.
                    Crashlytics.setString("last_api_action", "forgotPassword getMessageCode==2");
                    Toast.makeText(host.activity, host.activity.getString(R.string.email_not_exist), Toast.LENGTH_SHORT).show();
                    Timber.tag("Retrofit ").d("forgot password failed " + apiResponseObserver.response().body().getMessageCode());
                }
            }
            else {
                // Non-200 statuses, for example 401 or 500, are passed unchanged to the host.
                host.notifyDialogDismissed(apiResponseObserver.response().code());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Records only the error text; unlike onComplete, it sends no dismiss broadcast.
        Crashlytics.setString("last_api_action", "forgotPassword " +  e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "forgotPassword onComplete");
        Timber.tag("Retrofit ").d("forgot password completed");
        host.broadcastBoolean("dismiss dialog", true);
    }
}
