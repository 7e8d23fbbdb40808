/*
 * Observes a Retrofit call that asks whether an email is already registered, and turns the
 * server's reply into an "email exist" broadcast through UserApi. Each callback first overwrites
 * the Crashlytics "last_api_action" key, so a crash report shows the latest step reached. The
 * Disposable from onSubscribe is handed to api.setDisposable. onNext reads the message code from a
 * 200 reply, and onComplete then shows the main layout again and hides the loading layout.
 */
package com.quaritec.ulove2.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;

class CheckExistingEmailObserver implements Observer<Result<ApiResponse>> {
    final UserApi api;
    final String email;

    CheckExistingEmailObserver(UserApi api, String email) {
        this.api = api;
        this.email = email;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit").d("check existing email ");
        Crashlytics.setUserIdentifier(this.email);
        Crashlytics.setUserEmail(this.email);
        Crashlytics.setString("last_api_action", "checkExistingEmail onSubscribe");
        api.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        // A Result that carries a network error has a null response(), so such failures pass
        // through with no broadcast.
        if (response == null) return;
        if (response.response() != null) {
            if (response.response().code() == 200) {
                Timber.tag("Retrofit").d("check existing email " + response.response().body().getMessageCode());
                // Only "2" maps to false; "1" or any other code broadcasts true.
                if (response.response().body().getMessageCode().equals("2")) {
                    Crashlytics.setString("last_api_action", "checkExistingEmail getMessageCode==2");
                    Timber.d("Message code 2", new Object[0]);
                    api.broadcastBoolean("email exist", false);
                } else {
                    Crashlytics.setString("last_api_action", "checkExistingEmail getMessageCode==1");
                    Timber.d("Message code 1", new Object[0]);
                    api.broadcastBoolean("email exist", true);
                }
            } else
                api.notifyDialogDismissed(response.response().code());
        }
    }

    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action", "checkExistingEmail onError "+e.toString());
    }

    @Override
    public void onComplete() {
        // The two lookups below need main_ll and register_loading to exist as LinearLayouts in the
        // current activity's layout, or the casts fail.
        Crashlytics.setString("last_api_action", "checkExistingEmail onComplete ");
        ((LinearLayout) api.activity.findViewById(R.id.main_ll)).setVisibility(View.VISIBLE);
        ((LinearLayout) api.activity.findViewById(R.id.register_loading)).setVisibility(View.GONE);
        Timber.tag("Retrofit").d("check existing email completed");
    }
}
