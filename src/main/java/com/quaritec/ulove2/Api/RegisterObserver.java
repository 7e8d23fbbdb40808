/*
 * Handles the reply to a registration request built from a UserProfileStore, whose "email" and
 * "password" fields feed Crashlytics and the next screen. A "1" reply broadcasts "register ok"
 * true, restores RegisterActivity's layout, logs a sign_up event, opens EnterOtpActivity for the
 * new account and finishes the register screen. Any other code broadcasts false and shows the
 * email_already_exist toast. The activity held by UserApi has to be a RegisterActivity, because
 * both branches cast it to reach mainLayout4 and loadingLayout.
 */
package com.quaritec.ulove2.Api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.EnterOtpActivity;
import com.quaritec.ulove2.UI.RegisterActivity;
import com.quaritec.ulove2.Utils.UserProfileStore;
import com.quaritec.ulove2.raynet.globalPool;

class RegisterObserver implements Observer<Result<ApiResponse>> {
    final UserApi api;
    final UserProfileStore profile;

    RegisterObserver(UserApi api, UserProfileStore profile) {
        this.api = api;
        this.profile = profile;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setUserIdentifier(profile.getField("email"));
        Crashlytics.setUserEmail(profile.getField("email"));
        Crashlytics.setString("last_api_action", "register onSubscribe");
        Timber.tag("Retrofit register ").d(" ");
        api.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        if (response == null) return;
        if (response.response() != null) {
            if (response.response().code() == 200) {
                Timber.tag("Retrofit register ").d(response.response().body().getMessageCode());
                // Only "1" counts as success; every other message code, not just "2", takes the
                // already-exists branch below.
                if (response.response().body().getMessageCode().equals("1")) {
                    api.broadcastBoolean("register ok", true);
                    Crashlytics.setString("last_api_action", "register getMessageCode==1");

                    // The extras are filled before the layout is restored, and startActivity comes
                    // before finish, so the OTP screen replaces this one.
                    final Intent intent = new Intent(api.activity, EnterOtpActivity.class);
                    intent.putExtra("email", profile.getField("email"));
                    intent.putExtra("password", profile.getField("password"));
                    intent.putExtra("mode", "1");
                    intent.putExtra("afterRegister", true);
                    ((RegisterActivity) api.activity).mainLayout4.setVisibility(View.VISIBLE);
                    ((RegisterActivity) api.activity).loadingLayout.setVisibility(View.GONE);
                    ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("sign_up", new Bundle());
                    api.activity.startActivity(intent);
                    api.activity.finish();
                } else {
                    // The Crashlytics label says ==2 for any code other than "1".
                    api.broadcastBoolean("register ok", false);
                    Crashlytics.setString("last_api_action", "register getMessageCode==2");
                    Timber.tag("Retrofit register error").d(" ");
                    Toast.makeText(api.activity, api.activity.getString(R.string.email_already_exist), Toast.LENGTH_SHORT).show();
                    ((RegisterActivity) api.activity).mainLayout4.setVisibility(View.VISIBLE);
                    ((RegisterActivity) api.activity).loadingLayout.setVisibility(View.GONE);
                }
            } else
                api.notifyDialogDismissed(response.response().code());
        }
    }

    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action", "register onError "+e.toString());
    }

    @Override
    public void onComplete() {
        // Shows main_ll and hides register_loading by view id, not through the RegisterActivity
        // fields used in onNext; the current layout must contain both ids as LinearLayouts or the
        // casts fail.
        Crashlytics.setString("last_api_action", "register onComplete");
        ((LinearLayout) api.activity.findViewById(R.id.main_ll)).setVisibility(View.VISIBLE);
        ((LinearLayout) api.activity.findViewById(R.id.register_loading)).setVisibility(View.GONE);
    }
}
