/*
 * A facade that an activity uses to start API calls. Simple calls go straight to a UserApi built
 * on the same activity. Calls that need a session create a new *Retry object per request and call
 * its refreshSession. Results come back through observer classes that reach the screen via the
 * activity. The class also sends Firebase analytics events through the application object, which
 * must be a globalPool.
 */
package com.quaritec.ulove2.Api;

import app.ui.ids.data.DeviceRecord;
import timber.log.Timber;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.ulove2.Utils.CognitoSessionManager;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.UserProfileStore;
import com.quaritec.ulove2.raynet.globalPool;


import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiManager {

    /**
     * This field is public and is passed to every Retry object. It is also used to reach the
     * globalPool application for analytics.
     */
    public AppCompatActivity activity;
    UserApi repository;
    /**
     * Holds the collected registration data; selectProductNew sends it whole to UserApi.register.
     */
    public UserProfileStore tracker = new UserProfileStore();

    public ApiManager(AppCompatActivity activity) {
        this.activity = activity;
        repository = new UserApi(activity);
    }

    public void login(String email, String password) {
        repository.signIn(email, password);
    }

    public Disposable getDisposable() {
        return repository.getDisposable();
    }

    public void exchangeAuthCode(String accessToken) {
        repository.getFacebookTokens(accessToken);
    }

    public void fetchByKey(String key) {
        // ApiManager keeps no per-request state; each call builds a fresh Retry object.
        new RegisterDeviceRetry(this, activity, key).refreshSession();
    }

    public void deleteItem(String accessToken) {
        repository.resendOtp(accessToken);
    }

    public void fetchItem(String serialNumber) {
        new UploadReadingRetry(this, activity, serialNumber).refreshSession();
    }

    public void loadData(String email) {
        repository.checkExistingEmail(email);
    }

    public void selectProductNew() {
        repository.register(tracker);
    }

    public void requestOtp(String value) {
        repository.forgotPassword(value);
    }

    public void saveTriple(String email, String password, String captcha2Response) {
        repository.confirmUser(email, password, captcha2Response);
    }

    public void updateTriple(String email, String responseStr, String password) {
        repository.resetPassword(email, responseStr, password);
    }

    public void fetchAll() {
        new GetUserProfileRetry(this, activity).refreshSession();
    }

    public void fetchDetail(String key) {
        new DisableEndpointRetry(this, activity, key).refreshSession();
    }

    public void saveEntry(String email, String responseStr) {
        repository.changePassword(email, responseStr);
    }

    public void updateProfile(Profile profile, String email) {
        CognitoSessionManager updateProfileRetry = new UpdateProfileRetry(this, activity, profile, email);
        // Logged-in users go through the session-refreshing UpdateProfileRetry. The return stops
        // the direct UserApi.updateProfile call from also running.
        if (SharePref.get_is_logged_in(activity)) {
            updateProfileRetry.refreshSession();
            return;
        }
        repository.updateProfile(profile, email);
    }

    public void addProduct(int productCode, String productIndex, DeviceRecord product) {
        new AddProductRetry(this, activity, productCode, productIndex, product).refreshSession();
    }

    public void requestVersion(int id, int action, String param) {
        new GetProductListRetry(this, activity, id, action, param).refreshSession();
    }

    /**
     * Only the directives "usage" and "adjustments" log anything; any other directive is ignored.
     */
    public void logFirebaseEvent(String directive, HashMap<String, List<String>> params) {
        Bundle bundle = new Bundle();

        if (directive.equals("usage")) {
            bundle.clear();
            // For "usage", params must contain a "name" list; a missing key gives null and the
            // size() call below throws.
            List<String> value = params.get("name");

            // Bundle keys are unique, so each putString overwrites the last one. For example,
            // names ["a","b"] leave only name=b in the single logged event.
            for (int i = 0; i < value.size(); i++) {
                bundle.putString("name", value.get(i));
            }
            Timber.d("Bundle Size for Firebase update(usage): " + bundle.size(), new Object[0]);
            Timber.d("Bundle: " + bundle.toString(), new Object[0]);
            ((globalPool) activity.getApplicationContext()).getAnalytics().logEvent("massage_selected", bundle);

        } else if (directive.equals("adjustments")) {
            Timber.d("Firebase adjustments data:", new Object[0]);
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {

                String key = entry.getKey();
                Timber.d(key + ":", new Object[0]);
                // A fresh bundle is built per key. The event is logged inside the inner loop, so
                // {"speed": ["1","2"]} sends two massage_adjustment events, first speed=1 and then
                // speed=2.
                Bundle adjustBundle = new Bundle();

                for (String value : entry.getValue()) {
                    Timber.d("- " + value, new Object[0]);
                    adjustBundle.putString(key, value);

                    ((globalPool) activity.getApplicationContext()).getAnalytics().logEvent("massage_adjustment", adjustBundle);
                }
            }
            if (bundle.size() > 0) ((globalPool) activity.getApplicationContext()).getAnalytics().logEvent("massage_adjustment", bundle);
        }
    }

    public void submitRequest(int id, int action, String param1, String param2) {
        // Like the other session-dependent calls, this one wraps its arguments in a new Retry
        // object.
        new RetrieveReadingRetry(this, activity, id, action, param1, param2).refreshSession();
    }
}
