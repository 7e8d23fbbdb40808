/*
 * Handles the server reply to an email and password login and routes the app by message code. Code
 * "1" stores the user and the returned id, access and refresh tokens, copies them into the Cognito
 * provider cache preferences, broadcasts "login ok" and requests the product list. Code "2" hands
 * the email to api.checkForOldUser, and code "3" opens EnterOtpActivity with the credentials and
 * closes the current screen. Failures reach the UI only through the isError branch and the catch
 * block, and both act only on Login screens.
 */
package com.quaritec.ulove2.Api;

import app.ui.ids.data.MassageRepository;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.UI.EnterOtpActivity;
import com.quaritec.ulove2.UI.LoginActivity;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

/**
 * Handles the result of a login request.
 */
class LoginObserver implements Observer<Result<ApiResponse>> {
    /**
     * Shared UserApi that supplies the current activity, the clientId, the broadcast helpers and
     * the follow-up calls made from onNext.
     */
    final UserApi api;
    final String email;
    /**
     * Used in this class only as an extra for EnterOtpActivity when the server answers with code
     * "3".
     */
    final String password;

    LoginObserver(UserApi api, String email, String password) {
        this.api = api;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setUserIdentifier(this.email);
        Crashlytics.setUserEmail(this.email);
        Crashlytics.log("login onSubscribe");
        Crashlytics.setString("last_api_action", "login subscribe");
        api.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> response) {
        if (response == null) return;
        // A request that got no reply (no network, server down) comes here as an error result, not
        // through onError: Login activities get dismissSpinner and the "login ok" false broadcast.
        if (response.isError() && api.activity.getClass().getSimpleName().contains("Login")) {
            ((LoginActivity) api.activity).dismissSpinner();
            api.broadcastBoolean("login ok", false);
        }
        // A 200 status with a message code outside "1", "2" and "3" goes to notifyDialogDismissed
        // with that 200; any other status is dropped with no UI reaction.
        if (response.response() != null) {
            if (response.response().code() == 200) {
                Timber.d("Login message code: " + ((ApiResponse) response.response().body()).getMessageCode(), new Object[0]);
                // The try covers the whole message-code chain, so a null message code makes equals
                // throw a NullPointerException that lands in the catch below.
                try {
                    if (((ApiResponse) response.response().body()).getMessageCode().equals("1")) {
                        Crashlytics.setString("last_api_action", "login onNext getMessageCode==1");
                        Timber.tag("Retrofit login success").d(" ");
                        final MassageRepository repository = new MassageRepository(api.activity);
                        repository.open();
                        repository.addUser(email);
                        SharePref.set_id_token(api.activity, ((ApiResponse) response.response().body()).getidToken());
                        SharePref.set_access_token(api.activity, ((ApiResponse) response.response().body()).getAccessToken());
                        SharePref.set_refresh_token(api.activity, ((ApiResponse) response.response().body()).getRefreshToken());
                        SharePref.set_login_type(api.activity, "normal");
                        SharePref.setUserEmail(api.activity, email);
                        SharePref.set_is_logged_in(api.activity, true);

                        // Syncing to cognito provider cache
                        SharedPreferences cognitoProviderCachePrefs = api.activity.getSharedPreferences("CognitoIdentityProviderCache", 0);
                        String idTokenKey = "CognitoIdentityProvider." + api.clientId + "." + this.email + ".idToken";
                        String accessTokenKey = "CognitoIdentityProvider." + api.clientId + "." + this.email + ".accessToken";
                        String refreshTokenKey = "CognitoIdentityProvider." + api.clientId + "." + this.email + ".refreshToken";
                        String lastAuthUserKey = "CognitoIdentityProvider." + api.clientId + ".LastAuthUser";

                        SharedPreferences.Editor editor = cognitoProviderCachePrefs.edit();
                        // The values are read back from SharePref, so the setters above must run
                        // first for these keys to receive the new tokens.
                        editor.putString(idTokenKey, SharePref.get_id_token(api.activity));
                        editor.putString(accessTokenKey, SharePref.get_access_token(api.activity));
                        editor.putString(refreshTokenKey, SharePref.get_refresh_token(api.activity));
                        // apply() on the chained editor saves all four puts in one batch and
                        // writes them to disk in the background.
                        editor.putString(lastAuthUserKey, email).apply();

                        ((globalPool) api.activity.getApplicationContext()).getAnalytics().logEvent("login", new Bundle());
                        // The success broadcast goes out before getProductList(1, 1, "ulove2")
                        // starts the next request.
                        api.broadcastBoolean("login ok", true);
                        api.getProductList(1, 1, "ulove2");
                    } else if (((ApiResponse) response.response().body()).getMessageCode().equals("2")) {
                        Crashlytics.setString("last_api_action", "login onNext getMessageCode==2");
                        Timber.tag("Retrofit").d("login check old user");
                        // The cast depends on the activity's simple class name. Activities
                        // matching neither name get no dismissSpinner call.
                        if (api.activity.getClass().getSimpleName().contains("Login")) {
                            ((LoginActivity) api.activity).dismissSpinner();
                        } else if (api.activity.getClass().getSimpleName().contains("EnterOtp")) {
                            ((EnterOtpActivity) api.activity).dismissSpinner();
                        }
                        // The same email goes on to api.checkForOldUser, and the current screen is
                        // not finished here.
                        api.checkForOldUser(email);
                    } else if (((ApiResponse) response.response().body()).getMessageCode().equals("3")) {
                        // Continue to OTP entry.
                        Crashlytics.setString("last_api_action", "login onNext getMessageCode==3");
                        // The extras are mode "1" with afterRegister false; RegisterObserver opens
                        // the same screen with mode "1" and afterRegister true, so afterRegister
                        // is what tells the two entries apart.
                        final Intent intent = new Intent(api.activity, EnterOtpActivity.class);
                        intent.putExtra("mode", "1");
                        intent.putExtra("afterRegister", false);
                        intent.putExtra("password", password);
                        intent.putExtra("email", email);
                        api.activity.startActivity(intent);
                        // The current screen is finished after the OTP screen starts, so back
                        // navigation does not return to it.
                        api.activity.finish();
                    } else
                        api.notifyDialogDismissed(response.response().code());
                } catch (Exception e) {
                    Crashlytics.setString("last_api_action", "login onException " + e.toString());
                    Log.d(this.getClass().getName(), "Unknown response...");
                    // Only Login activities get dismissSpinner and the "login ok" false broadcast.
                    // Any other screen gets only the log entries.
                    if (api.activity.getClass().getSimpleName().contains("Login")) {
                        ((LoginActivity) api.activity).dismissSpinner();
                        api.broadcastBoolean("login ok", false);
                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only records the throwable text in Crashlytics; no spinner is dismissed and no broadcast
        // is sent.
        Crashlytics.setString("last_api_action", "login onError "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.log("login onComplete");
        Crashlytics.setString("last_api_action", "login onComplete");
    }
}
