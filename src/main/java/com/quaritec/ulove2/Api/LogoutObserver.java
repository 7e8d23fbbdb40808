/*
 * Handles the result of a logout request. Any 200 reply clears the app's stored tokens and the
 * token entries in the Cognito cache file. It then keeps the email as the last-used email, clears
 * the account fields, marks the user logged out and restarts at LoginOrRegisterActivity in a fresh
 * task. A non-200 status goes to notifyDialogDismissed. onComplete broadcasts "dismiss dialog".
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import android.content.Intent;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.Utils.SharePref;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.adapter.rxjava2.Result;

class LogoutObserver
        implements Observer<Result<ApiResponse>> {

    final UserApi repository;

    LogoutObserver(UserApi ref) {
        this.repository = ref;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action", "userLogout onSubscribe");
        Timber.tag("Retrofit user logout ").d(" ");
        repository.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> success) {
        if (success != null && success.response() != null)
        {
            // The body's message code is not checked here; any 200 reply counts as a successful
            // logout.
            if ( success.response().code() == 200)
            {
                Crashlytics.setString("last_api_action", "userLogout onNext");
                // The tokens are set to empty strings rather than removed.
                SharePref.set_id_token(repository.activity, "");
                SharePref.set_access_token(repository.activity, "");
                SharePref.set_refresh_token(repository.activity, "");
                SharedPreferences preferences = repository.activity.getSharedPreferences("CognitoIdentityProviderCache",
                        repository.activity.MODE_PRIVATE);
                // The email must be read before setUserEmail clears it below, because the cache
                // keys include it.
                String email = SharePref.getUserEmail(repository.activity);
                String idTokenKey = String.format("CognitoIdentityProvider.%s.%s.idToken", repository.clientId, email);
                String accessTokenKey = String.format("CognitoIdentityProvider.%s.%s.accessToken", repository.clientId, email);
                String refreshTokenKey = String.format("CognitoIdentityProvider.%s.%s.refreshToken", repository.clientId, email);
                // apply() commits the removals to memory at once and writes them to disk in the
                // background.
                preferences.edit().remove(idTokenKey).
                        remove(accessTokenKey).remove(refreshTokenKey).apply();

                // This reads the same email again; it is copied into the last-email slot before
                // the current email is blanked.
                String lastEmailUsed = SharePref.getUserEmail(repository.activity);
                SharePref.setLastEmail(repository.activity, lastEmailUsed);
                SharePref.setUserEmail(repository.activity, "");
                SharePref.setFacebookId(repository.activity, "");
                Intent signIn = new Intent(repository.activity, LoginOrRegisterActivity.class);
                SharePref.set_is_logged_in(repository.activity, false);
                // NEW_TASK together with CLEAR_TASK clears the whole task, so the back button
                // cannot return to logged-in screens.
                signIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                repository.activity.startActivity(signIn);
                repository.activity.finish();
                // This line runs after finish() and dereferences the body, so a 200 reply without
                // a body throws here.
                Timber.tag("Retrofit user logout ").d(success.response().body().getMessageCode());
            } else {
                repository.notifyDialogDismissed(success.response().code());
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        // After onError, RxJava skips onComplete, so "dismiss dialog" is not broadcast.
        Crashlytics.setString("last_api_action", "userLogout onError " + error.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "userLogout onComplete");
        repository.broadcastBoolean("dismiss dialog", true);
    }

}
