/*
 * Observes the OTP confirmation request for an email. A "1" reply signs the user in with the email
 * and OTP, asks the UI for a dialog showing the logging_in text, and logs a login_otp_success
 * analytics event. A "2" reply shows a failure toast only when the current screen is EnterOtp.
 * Each callback records its step under the Crashlytics "last_api_action" key, and onComplete
 * broadcasts "dismiss dialog" once the stream ends.
 */
package com.quaritec.ulove2.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import android.os.Bundle;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;

class ConfirmUserObserver implements Observer<Result<ApiResponse>> {
    final UserApi api;
    final String email;
    final String otp;

    ConfirmUserObserver(UserApi api, String email, String otp) {
        this.api = api;
        this.email = email;
        this.otp = otp;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit confirm user ").d(this.email);
        Crashlytics.setUserIdentifier(this.email);
        Crashlytics.setUserEmail(this.email);
        Crashlytics.setString("last_api_action", "confirmUser onSubscribe");
        api.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        // A Result that carries a network error has no response(), so nothing below runs for it.
        if (response == null) return;
        if (response.response() != null) {
            if (response.response().code() == 200) {
                Timber.tag("Retrofit confirm user ").d(response.response().body().getMessageCode());
                if (response.response().body().getMessageCode().equals("1")) {
                    Crashlytics.setString("last_api_action", "confirmUser getMessageCode==1");
                    // signIn is called with the OTP as its second argument; the dialog message
                    // array that follows holds the single logging_in string.
                    api.signIn(email, otp);
                    final String[] dialogMessages = {api.activity.getString(R.string.logging_in)};
                    api.broadcastStringArray("show generic dialog", dialogMessages);
                    ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("login_otp_success", new Bundle());
                } else if (response.response().body().getMessageCode().equals("2")){
                    Crashlytics.setString("last_api_action", "confirmUser getMessageCode==2");
                    // A "2" reply on any other screen, and any 200 reply coded neither "1" nor
                    // "2", produces no UI reaction.
                    if (api.activity.getClass().getSimpleName().contains("EnterOtp")) {
                        Toast.makeText(api.activity, api.activity.getString(R.string.failed_to_verify_otp), Toast.LENGTH_SHORT).show();
                        ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("login_otp_failedser", new Bundle());
                    }
                }
            } else
                api.notifyDialogDismissed(response.response().code());
        }
    }

    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action", "confirmUser onError "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "confirmUser onComplete");
        Timber.tag("Retrofit").d("confirm user completed");
        // In a normal stream this runs after onNext, so it follows the "show generic dialog"
        // broadcast of a successful confirm.
        api.broadcastBoolean("dismiss dialog", true);
    }
}
