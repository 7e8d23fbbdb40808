/*
 * Observes a request to resend the one-time code for an email. Only message code "6" changes the
 * UI, by broadcasting "show forgot password exceeded"; code "1" and all other codes are just
 * recorded in Crashlytics. A non-200 status goes to api.notifyDialogDismissed, and onComplete
 * broadcasts "dismiss dialog" true once the stream ends.
 */
package com.quaritec.ulove2.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import com.crashlytics.android.Crashlytics;

class ResendOtpObserver implements Observer<Result<ApiResponse>> {
    final UserApi api;
    final String email;

    ResendOtpObserver(UserApi api, String email) {
        this.api = api;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setUserIdentifier(this.email);
        Crashlytics.setUserEmail(this.email);
        Crashlytics.setString("last_api_action", "resendOtp onSubscribe");
        Timber.tag("Retrofit").d("resend otp ");
        api.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        // An error Result has no response(), so network failures skip every branch.
        if (response == null) return;
        if (response.response() != null) {
            if (response.response().code() == 200) {
                if (response.response().body().getMessageCode().equals("1")) {
                    Crashlytics.setString("last_api_action", "resendOtp getMessageCode==1");
                } else if (response.response().body().getMessageCode().equals("6")) {
                    Crashlytics.setString("last_api_action", "resendOtp getMessageCode==6");
                    api.broadcastBoolean("show forgot password exceeded", true);
                } else {
                    // Any code other than "1" and "6" is labelled ==2 here.
                    Crashlytics.setString("last_api_action", "resendOtp getMessageCode==2");
                }
                // This runs after the branch, so the message code is logged for every 200 reply.
                Timber.tag("Retrofit").d("resend otp " + response.response().body().getMessageCode());
            } else
                api.notifyDialogDismissed(response.response().code());
        }
    }

    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action", "resendOtp onError "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "resendOtp onComplete");
        Timber.tag("Retrofit").d("resend otp completed");
        api.broadcastBoolean("dismiss dialog", true);
    }
}
