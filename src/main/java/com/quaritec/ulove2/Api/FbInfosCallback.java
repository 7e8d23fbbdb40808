/*
 * Handles the reply to the Facebook profile request and branches on the server's message code. On
 * subscribe it shows a spinner on whichever known activity the client holds and stores the
 * disposable on the client. Code "1" broadcasts the profile fields so the screen can update the
 * account. Code "4" completes a Facebook login: it records the user, saves login flags, copies the
 * tokens saved by FbTokensCallback into the Cognito provider cache, logs an analytics event and
 * requests the product list. Code "2" shows a failure toast. Non-200 codes are passed to the
 * client's dialog handler.
 */
package com.quaritec.ulove2.Api;

import app.ui.ids.data.MassageRepository;
import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.LoginActivity;
import com.quaritec.ulove2.UI.PairingPageActivity;
import com.quaritec.ulove2.UI.RegisterActivity;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class FbInfosCallback implements Observer<Result<ApiResponse>> {

    final UserApi client;

    FbInfosCallback(UserApi client){
        this.client = client;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action","getFbInfos onSubscribe");
        Timber.tag("Retrofit fb infos").d(" ");
        // The activity type is matched on a substring of its simple class name before casting, so
        // each cast runs only for the matching screen. If no name matches or the activity is null,
        // no spinner is shown.
        if (client.activity!=null && client.activity.getClass().getSimpleName().contains("LoginActivity")){
            ((LoginActivity)client.activity).showSpinnerDialog(client.activity.getString(R.string.getting_facebook_credentials),false);
        }
        else if(client.activity!=null && client.activity.getClass().getSimpleName().contains("RegisterActivity")){
            ((RegisterActivity)client.activity).showSpinnerDialog(client.activity.getString(R.string.getting_facebook_credentials),false);
        }
        else if (client.activity!=null && client.activity.getClass().getSimpleName().contains("PairingPageActivity")){
            ((PairingPageActivity)client.activity).showSpinnerDialog(client.activity.getString(R.string.getting_facebook_credentials),false);
        }

        // Keeping the subscription on the client lets the client dispose of this request later.
        client.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseResponse) {

        if (apiResponseResponse!=null && apiResponseResponse.response() != null) {
            if (apiResponseResponse.response().code() == 200) {
                if (apiResponseResponse.response().body().getMessageCode().equals("1")) {
                    Crashlytics.setString("last_api_action", "getFbInfos getMessageCode==1");
                    // The array order is fixed: email, first name, last name, gender, date of
                    // birth. A receiver of "start updateFbAccount" must read the fields by these
                    // positions.
                    String arr2[] = { apiResponseResponse.response().body().getProfile().getEmail(),
                            apiResponseResponse.response().body().getProfile().getFirstName(),
                            apiResponseResponse.response().body().getProfile().getLastName(),
                            apiResponseResponse.response().body().getProfile().getGender(),
                            apiResponseResponse.response().body().getProfile().getDateOfBirth(),};
                    client.broadcastStringArray2("start updateFbAccount",arr2);
                } else if (apiResponseResponse.response().body().getMessageCode().equals("4")){
                    Crashlytics.setString("last_api_action","getFbInfos getMessageCode==4");
                    // The repository is given the profile email after open() is called on it.
                    MassageRepository massageRepository = new MassageRepository(client.activity);
                    massageRepository.open();
                    massageRepository.addUser(apiResponseResponse.response().body().getProfile().getEmail());
                    SharePref.set_login_type(client.activity, "facebook");
                    SharePref.setUserEmail(client.activity, apiResponseResponse.response().body().getProfile().getEmail());
                    SharePref.set_is_logged_in(client.activity, true);
                    // seed the Cognito token cache with the facebook tokens for this user
                    SharedPreferences.Editor editor1 = client.activity.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE).edit();
                    // SharePref.setUserEmail ran just above, so this read returns the profile
                    // email.
                    String lastAuthUser = SharePref.getUserEmail(client.activity);
                    String string0 = "CognitoIdentityProvider." + client.clientId + "." + lastAuthUser + ".idToken";
                    String string01 = "CognitoIdentityProvider." + client.clientId + "." + lastAuthUser + ".accessToken";
                    String string02 = "CognitoIdentityProvider." + client.clientId + "." + lastAuthUser + ".refreshToken";
                    String string03 = "CognitoIdentityProvider." + client.clientId + ".LastAuthUser";
                    // These token values come from the SharePref setters in FbTokensCallback,
                    // which run before getFacebookInfo is called.
                    editor1.putString(string0, SharePref.get_id_token(client.activity));
                    editor1.putString(string01, SharePref.get_access_token(client.activity));
                    editor1.putString(string02, SharePref.get_refresh_token(client.activity));
                    // All four puts are written by a single apply(), which persists them
                    // asynchronously.
                    editor1.putString(string03, lastAuthUser).apply();

                    ((globalPool) client.activity.getApplicationContext()).getAnalytics().logEvent("login_facebook", new Bundle());
                    // The login continues by requesting the product list with fixed arguments.
                    client.getProductList(1,1, "ulove2");
                } else if (apiResponseResponse.response().body().getMessageCode().equals("2")) {
                    Crashlytics.setString("last_api_action","getFbInfos getMessageCode==2");
                    Toast.makeText(client.activity, client.activity.getString( R.string.login_with_facebook_failed),Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any HTTP code other than 200 goes to the client so it can handle the open dialog
                // for that code.
                client.notifyDialogDismissed(apiResponseResponse.response().code());
            }
        }

    }





    @Override
    public void onError(Throwable e) {
        // Only the error is recorded. onComplete does not follow onError in RxJava, so the
        // dismiss-dialog broadcast below does not run on this path.
        Crashlytics.setString("last_api_action","getFbInfos onError "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action","getFbInfos onComplete");
        // This runs after onNext has handled the single reply, so the dialog closes once the
        // message-code branch has finished.
        client.broadcastBoolean("dismiss dialog", true);
    }


}
