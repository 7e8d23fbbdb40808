/*
 * Sends the app's account, device, product and reading requests to the backend and reports some
 * outcomes by local broadcast. Each request method follows one path: it builds a JSON body, wraps
 * it as a UTF-8 application/json RequestBody, creates an ApiService from the shared retrofit
 * instance, runs the call on the io scheduler and delivers it on the main thread to a dedicated
 * observer built with this instance. Several calls also pass the id token and login type stored in
 * SharePref. buildUploadBody turns in-app program and usage state into an upload payload. The
 * constructor must finish first, since it builds the client and retrofit that every request uses.
 */
package com.quaritec.ulove2.Api;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ui.ids.data.DeviceRecord;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;
import android.content.Intent;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.ApiUrlProvider;
import com.quaritec.ulove2.Utils.MassageProgramAdapter;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.ProgramCounts;
import com.quaritec.ulove2.Utils.ProgramCountsAdapter;
import com.quaritec.ulove2.Utils.ProgramData;
import com.quaritec.ulove2.Utils.ProgramInfoAdapter;
import com.quaritec.ulove2.Utils.ProgramJsonAdapter;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.UserProfileStore;
import com.quaritec.ulove2.raynet.globalPool;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Extends HttpErrorHandler, whose handleHttpError is reused by notifyDialogDismissed.
 */
public class UserApi extends HttpErrorHandler {

    /**
     * Built once in the constructor and shared by all requests; every call creates a fresh
     * ApiService proxy from it.
     */
    private Retrofit retrofit;
    /**
     * Replaced in the constructor by the client that carries the interceptor and timeouts.
     */
    private OkHttpClient httpClient = new OkHttpClient();

    /**
     * Supplies the application context (cast to globalPool), string resources and the context for
     * every SharePref lookup.
     */
    AppCompatActivity activity;

    /**
     * Changed only through setDisposable and read only through getDisposable; it stays null until
     * a caller stores one.
     */
    private Disposable disposable;

    /**
     * Obtained for the activity in the constructor, so broadcasts reach only receivers registered
     * in this app's process.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Sent as the client id in getFacebookTokens, and chosen once in the constructor.
     */
    String clientId = "";

    /**
     * Read only in the constructor, so changing it afterwards has no effect on clientId.
     */
    private boolean useAltClientId = false;

    /**
     * Registered as an application interceptor, so every request made through retrofit passes
     * through it.
     */
    private ConnectivityInterceptor authInterceptor;



    /**
     * Builds the HTTP stack in dependency order: broadcast manager, interceptor, OkHttp client,
     * then retrofit, because retrofit needs the finished client.
     */
    public UserApi(AppCompatActivity activity) {

        // Field initializers run before this body, so the flag is false here and the second value
        // is assigned.
        if (useAltClientId) {
            clientId = "YOUR_ALT_APP_CLIENT_ID";
        } else {
            clientId = "YOUR_APP_CLIENT_ID";
        }

        this.activity = activity;

        broadcastManager = LocalBroadcastManager.getInstance(activity);



        // NoInternetCheck is given this instance as well as the activity.
        authInterceptor = new NoInternetCheck(UserApi.this, activity);

        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        okhttpBuilder.addInterceptor(authInterceptor);
        // Connect and read each time out after 30 seconds; the write timeout is left at OkHttp's
        // default.
        okhttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpClient = okhttpBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl("http://api.backend.example/");
        builder.client(httpClient);
        // The Gson converter and the RxJava2 call adapter let ApiService calls return the reactive
        // types subscribed to below.
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder.build();
    }


    /**
     * All broadcasts share the action "UserApiBroadcast", so receivers tell messages apart by
     * extra key, for example "dismiss_dialog".
     */
    public void broadcastBoolean(String key, boolean value) {

        Intent intent = new Intent("UserApiBroadcast");
        intent.putExtra(key, value);
        broadcastManager.sendBroadcast(intent);
    }


    public void broadcastStringArray(String key, String[] values) {

        Intent intent = new Intent("UserApiBroadcast");
        intent.putExtra(key, values);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Sends exactly the same intent as broadcastStringArray, so both reach the same receivers.
     */
    public void broadcastStringArray2(String key, String[] values) {

        Intent intent = new Intent("UserApiBroadcast");
        intent.putExtra(key, values);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Posts email and password together with language code, device type and app id; LoginObserver
     * is also given the email and password.
     */
    public void signIn(String email, String password) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            jsonObject.put("languageCode", ((globalPool) activity.getApplicationContext()).getSystemLanguageCode());
            jsonObject.put("deviceType", 2);
            // A single space is sent as the device token here; registerDeviceToken is the call in
            // this class that sends a real token.
            jsonObject.put("deviceToken", " ");
            jsonObject.put("appId", 1);

        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes out with whatever fields
            // were already added.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postAvatar(ApiUrlProvider.getUrlForRequest("usersignin"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver(this, email, password));
    }

    /**
     * Posts only the email; ForgotPasswordObserver is given the same email.
     */
    public void forgotPassword(String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postCustomBody(ApiUrlProvider.getUrlForRequest("forgotpassword"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ForgotPasswordObserver(this, email));
    }

    /**
     * Exchanges the authorization code using the authorization-code grant fields of OAuth 2.0:
     * grant type, clientId, redirect URI and the code itself. The code is logged under the tag
     * "Retrofit code ".
     */
    public void getFacebookTokens(String code) {


        Timber.tag("Retrofit code ").d(code);
        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postOAuthToken(
                ApiUrlProvider.getUrlForRequest("getfacebooktokens"), "authorization_code",
                clientId, "myapp.example://", code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FbTokensCallback(this));
    }

    /**
     * Picks the payload shape by readingType, which must be non-null. "usage" and every value
     * other than "adjustments" produce loginType plus a one-entry uploadReading array, while
     * "adjustments" produces flat fields. A JSONException is only printed, and the partly filled
     * body is still returned.
     */
    public JSONObject buildUploadBody(String readingType) {

        JSONObject body = new JSONObject();

        if (readingType.equals("usage")) {


            GsonBuilder bldr = new GsonBuilder();
            bldr.registerTypeAdapter(ProgramCounts.class, new ProgramCountsAdapter());
            bldr.disableHtmlEscaping();
            Gson gson = bldr.create();
            // deviceStateHolder is serialized with ProgramCountsAdapter and then reparsed into a
            // LinkedHashMap of String to Integer. The adapter's output must therefore be a flat
            // object of integer values, or fromJson fails.
            String jsonInString = gson.toJson(((globalPool) activity.getApplicationContext()).deviceStateHolder);
            // The day uses the device's default time zone, unlike the UTC timestamp of the
            // adjustments branch.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            String date = fmt.format(new Date());

            JSONArray uploadReading = new JSONArray();
            JSONObject reading = new JSONObject();

            Gson gsonObject = new Gson();
            StringIntMapTypeTokenA token = new StringIntMapTypeTokenA(UserApi.this);

            LinkedHashMap<String, Integer> myMap = gsonObject.fromJson(jsonInString, token.getType());
            try {
                body.put("loginType", SharePref.get_login_type(activity));
                reading.put("appId", 1);
                reading.put("productType", 1);
                // Produces the pattern "yyyy-MM-dd 00:00:00 usage"; findUsageIndex locates entries
                // by that trailing word.
                reading.put("recordedDate", date + " 00:00:00" + " usage");
                reading.put("jsonToUpload", new JSONObject(myMap));
                uploadReading.put(reading);
                body.put("uploadReading", uploadReading);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return body;
        } else if (readingType.equals("adjustments")) {

            Gson gson;
            // The profile cache is read through FacebookSdk.getApplicationContext(), which must be
            // the globalPool application for the cast to succeed.
            ProgramData currentProgramData = ((globalPool) FacebookSdk.getApplicationContext()).profileCache;

            // manual programs and program A are serialized with a different adapter
            if (!currentProgramData.programName.contains("Manual") && !currentProgramData.programName.contains(activity.getString(R.string.program_a))) {
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(ProgramData.class, new ProgramInfoAdapter());
                builder.disableHtmlEscaping();
                gson = builder.create();
            }
            else {
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(ProgramData.class, new ProgramJsonAdapter());
                builder.disableHtmlEscaping();
                gson = builder.create();
            }

            // The string is taken before reset() is called on the same object, so it reflects the
            // object's state prior to that call.
            String jsonString = gson.toJson(currentProgramData);
            String timestamp = currentProgramData.timestamp;
            currentProgramData.reset();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // This branch stamps the full current time in UTC as "yyyy-MM-dd HH:mm:ss", with no
            // suffix word.
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));


            String date = fmt.format(new Date());
            try {
                body.put("loginType", SharePref.get_login_type(activity));
                body.put("appId", 1);
                body.put("productType", 1);
                body.put("recordedDate", date);
                // Here jsonToUpload is the serialized string itself, whereas the other two
                // branches nest a JSONObject.
                body.put("jsonToUpload", jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return body;
        } else {

            // Every readingType other than "usage" or "adjustments" reaches this branch, which
            // calls no reset() on the cache.
            ProgramData currentProgramData = ((globalPool) FacebookSdk.getApplicationContext()).profileCache;
            GsonBuilder bldr = new GsonBuilder();
            bldr.registerTypeAdapter(ProgramData.class, new MassageProgramAdapter());
            bldr.disableHtmlEscaping();

            Gson gson = bldr.create();
            String jsonInString = gson.toJson(currentProgramData);
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            String date = fmt.format(new Date());

            JSONArray uploadReading = new JSONArray();
            JSONObject reading = new JSONObject();

            Gson gsonObject = new Gson();
            StringIntMapTypeTokenB token = new StringIntMapTypeTokenB(UserApi.this);

            // The values are typed as Object, so any JSON value from MassageProgramAdapter is
            // accepted, unlike the integer-only usage map.
            LinkedHashMap<String, Object> myMap = gsonObject.fromJson(jsonInString, token.getType());
            try {
                body.put("loginType", SharePref.get_login_type(activity));
                reading.put("appId", 1);
                reading.put("productType", 1);
                // This entry is labeled "adjustments" even though it comes from the fallback
                // branch, so findAdjustmentsIndex matches it.
                reading.put("recordedDate", date + " 00:00:00" + " adjustments");
                reading.put("jsonToUpload", new JSONObject(myMap));
                uploadReading.put(reading);
                body.put("uploadReading", uploadReading);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return body;
        }
    }

    /**
     * Sends the token with app id, device type and language code, authorized by the stored id
     * token; both the body and the resolved URL are logged first.
     */
    public void registerDeviceToken(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceToken", token);
            jsonObject.put("appId", 1);
            jsonObject.put("deviceType", 2);
            jsonObject.put("languageCode", ((globalPool) activity.getApplicationContext()).getSystemLanguageCode());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Timber.d(jsonObject.toString(), new Object[0]);

        Timber.d("Resolved url: "+ApiUrlProvider.getUrlForRequest("registerdevicetoken"), new Object[0]);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postAuthorizedForm(ApiUrlProvider.getUrlForRequest("registerdevicetoken"), SharePref.get_id_token(activity), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegisterDeviceTokenCallback(UserApi.this));
    }

    /**
     * Posts only the email; ResendOtpObserver receives the same email.
     */
    public void resendOtp(String email) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postPhoto(ApiUrlProvider.getUrlForRequest("resendotp"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResendOtpObserver(this, email));
    }

    /**
     * Sends whatever buildUploadBody returns. For "adjustments", building the body already calls
     * reset() on the profile cache before the request goes out.
     */
    public void uploadReading(String readingType) {
        JSONObject body = new JSONObject();

        body = buildUploadBody(readingType);

        Timber.d("JSONOBJ string: " + body.toString(), new Object[0]);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postAuthFeedback(ApiUrlProvider.getUrlForRequest("uploadreading"), SharePref.get_id_token(activity), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadReadingCallback(this));
    }

    /**
     * Returns whatever was last passed to setDisposable, or null if nothing was.
     */
    public Disposable getDisposable() {
        return disposable;
    }

    /**
     * Fetches the profile using the stored id token and login type.
     */
    public void getUserProfile() {

        // The retryWhen pairs each error with 1 and then 2 from Observable.range. The first error
        // maps to a 3-second timer, after which the request is resubscribed. The second maps to
        // Observable.error, so GetProfileObserver receives that failure, giving at most two
        // attempts.
        ApiService retrofitServices = retrofit.create(ApiService.class);
        // on failure, retry once the three second timer fires
        retrofitServices.getAuthLogin(ApiUrlProvider.getUrlForRequest("getuserprofile"), SharePref.get_id_token(activity), SharePref.get_login_type(activity)).retryWhen((Observable<Throwable> errors) -> errors.zipWith(Observable.range(1, 2), (Throwable e, Integer n) -> n == 1 ? Observable.timer(3L, TimeUnit.SECONDS) : Observable.<Long>error(e)).flatMap(o -> o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetProfileObserver(this));
    }

    /**
     * Posts the stored access token with no id token attached; LogoutObserver handles the result.
     */
    public void signOut() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", SharePref.get_access_token(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postUrlBody(ApiUrlProvider.getUrlForRequest("usersignout"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogoutObserver(this));
    }

    /**
     * Posts only the email and hands it to CheckExistingEmailObserver as well.
     */
    public void checkExistingEmail(String email) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postFeedback(ApiUrlProvider.getUrlForRequest("checkexistingemail"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckExistingEmailObserver(this, email));
    }

    /**
     * Posts only the email to the old-user endpoint; CheckOldUserObserver is given the email too.
     */
    public void checkForOldUser(String email) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postReport(ApiUrlProvider.getUrlForRequest("checkforolduser"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckOldUserObserver(this, email));
    }

    /**
     * Reads the form values from store; "name" must be non-null because it is trimmed first.
     */
    public void register(UserProfileStore store) {

        String fullname = store.getField("name").trim();
        JSONObject jsonObject = new JSONObject();
        try {
            // Splits the trimmed name at its first space. For example, "Alpha Beta Gamma" gives
            // firstName "Alpha" and lastName "Beta Gamma", while a single word such as "Gamma"
            // becomes lastName with a single-space firstName.
            if (fullname.contains(" ")) {
                jsonObject.put("firstName", fullname.split(" ")[0]);
                jsonObject.put("lastName", fullname.substring(fullname.indexOf(' ') + 1).trim());
            } else {
                jsonObject.put("firstName", " ");
                jsonObject.put("lastName", fullname.split(" ")[0]);
            }
            jsonObject.put("phoneNumber", store.getField("phone_number"));
            jsonObject.put("dateOfBirth", store.getField("date_of_birth"));
            jsonObject.put("gender", store.getField("gender"));
            // phone_code must parse as an int; otherwise Integer.valueOf throws a
            // NumberFormatException that this try does not catch.
            jsonObject.put("phoneCode", Integer.valueOf(store.getField("phone_code")));
            jsonObject.put("password", store.getField("password"));
            jsonObject.put("email", store.getField("email"));
            jsonObject.put("languageCode", ((globalPool) activity.getApplicationContext()).getSystemLanguageCode());
            jsonObject.put("deviceType", 2);
            jsonObject.put("appId", 1);
            Timber.d("Register JSON:", new Object[0]);
            // The request is built and sent inside the try, so if any put throws a JSONException
            // nothing is sent, unlike the other request methods.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            ApiService retrofitServices = retrofit.create(ApiService.class);
            retrofitServices.postPayload(ApiUrlProvider.getUrlForRequest("userregister"), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RegisterObserver(this, store));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Runs the inherited handleHttpError for the code first, then broadcasts dismiss_dialog set to
     * true.
     */
    public void notifyDialogDismissed(int code) {
        handleHttpError(code);
        broadcastBoolean("dismiss_dialog", true);
    }

    /**
     * Posts email, new password and confirmation code; the email is logged before sending.
     */
    public void resetPassword(String email, String newPw, String confirmationCode) {

        Timber.tag("Reset password details ").d(email);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", email);
            jsonObject.put("newPassword", newPw);
            jsonObject.put("confirmationCode", confirmationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postSettings(ApiUrlProvider.getUrlForRequest("resetpassword"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResetPasswordObserver(this, email));
    }

    /**
     * Only email and code are posted; the password goes only to ConfirmUserObserver and is not
     * part of this request.
     */
    public void confirmUser(String email, String code, String password) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", email);
            jsonObject.put("confirmationCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postLocation(ApiUrlProvider.getUrlForRequest("confirmuser"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfirmUserObserver(this, email, password));
    }

    /**
     * Sends the stored access token and login type with the old and new passwords.
     */
    public void changePassword(String currentPassword, String replacementPassword) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("accessToken", SharePref.get_access_token(activity));
            jsonObject.put("oldPassword", currentPassword);
            jsonObject.put("newPassword", replacementPassword);
            jsonObject.put("loginType", SharePref.get_login_type(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postSubscription(ApiUrlProvider.getUrlForRequest("changepassword"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChangePasswordObserver(this));
    }

    /**
     * Each empty profile field is sent as a single space, and an empty phone code is sent as 65.
     * Every getter must return non-null because length() is called on it, and a non-empty phone
     * code must parse as an int.
     */
    public void updateProfile(Profile originalProfile, String loginType) {

        JSONObject jsonObject = new JSONObject();

        try {
            if (originalProfile.getFirstName().length() > 0) {
                jsonObject.put("firstName", originalProfile.getFirstName());
            } else {
                jsonObject.put("firstName", " ");
            }
            if (originalProfile.getLastName().length() > 0) {
                jsonObject.put("lastName", originalProfile.getLastName());
            } else {
                jsonObject.put("lastName", " ");
            }
            if (originalProfile.getPhoneNumber().length() > 0) {
                jsonObject.put("phoneNumber", originalProfile.getPhoneNumber());
            } else {
                jsonObject.put("phoneNumber", " ");
            }
            if (originalProfile.getDateOfBirth().length() > 0) {
                jsonObject.put("dateOfBirth", originalProfile.getDateOfBirth());
            } else {
                jsonObject.put("dateOfBirth", " ");
            }
            if (originalProfile.getGender().length() > 0) {
                jsonObject.put("gender", originalProfile.getGender());
            } else {
                jsonObject.put("gender", " ");
            }
            if (originalProfile.getPhoneCode().length() > 0) {
                jsonObject.put("phoneCode", Integer.valueOf(originalProfile.getPhoneCode()));
            } else {
                jsonObject.put("phoneCode", 65);
            }

            jsonObject.put("languageCode", ((globalPool) activity.getApplicationContext()).getSystemLanguageCode());
            jsonObject.put("deviceType", 2);
            jsonObject.put("appId", 1);
            jsonObject.put("loginType", loginType);
            // Logs the complete update body, including every personal field, under the tag "Update
            // profile ".
            Timber.tag("Update profile ").d(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.putAuthorized(ApiUrlProvider.getUrlForRequest("updateuserprofile"), SharePref.get_id_token(activity), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateProfileObserver(this));
    }

    /**
     * Posts the device token, authorized by the stored id token.
     */
    public void disableEndpoint(String token) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postAuthReport(ApiUrlProvider.getUrlForRequest("disableendpoint"), SharePref.get_id_token(activity), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisableEndPointCallback(UserApi.this));
    }


    /**
     * Sends product.getLabel() as the serial number; appId and language code come from the caller
     * rather than the fixed values other methods use.
     */
    public void addProduct(int appId, String deviceLanguageCode, DeviceRecord product) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("bluetoothId", product.getBluetoothId());
            jsonObject.put("productSerialNumber", product.getLabel());
            jsonObject.put("productType", 1);
            jsonObject.put("productVersion", "ulove2");
            jsonObject.put("languageCode", deviceLanguageCode);
            jsonObject.put("appId", appId);
            jsonObject.put("loginType", SharePref.get_login_type(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.postAuthSettings(ApiUrlProvider.getUrlForRequest("addproduct"), SharePref.get_id_token(activity), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddProductObserver(this, product));
    }

    /**
     * Passes the paging values, date range and login type with the id token;
     * RetrieveReadingCallback also receives both dates.
     */
    public void retrieveReading(int offset, int increment, String fromDate, String toDate) {
        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.getProductsByDate(ApiUrlProvider.getUrlForRequest("retrievereading"),
                SharePref.get_id_token(activity), offset, increment, fromDate, toDate,
                SharePref.get_login_type(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrieveReadingCallback(this, fromDate, toDate));
    }

    /**
     * Passes paging values, orderBy and login type with the id token to the product-list endpoint.
     */
    public void getProductList(int offset, int increment, String orderBy) {

        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.getAppProduct(ApiUrlProvider.getUrlForRequest("getlistofproduct"), SharePref.get_id_token(activity), offset, increment, orderBy, SharePref.get_login_type(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductListCallback(UserApi.this));
    }


    /**
     * Overwrites any earlier disposable without disposing it.
     */
    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    /**
     * Sends the given access token and user id with no stored token from SharePref.
     */
    public void getFacebookInfo(String accessToken, String userId) {
        ApiService retrofitServices = retrofit.create(ApiService.class);
        retrofitServices.getAccessTokenInfo(ApiUrlProvider.getUrlForRequest("getfacebookinfo"), accessToken, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FbInfosCallback(UserApi.this));
    }

    /**
     * Returns the index of the first element whose recordedDate contains "usage", or -1 if none
     * does. For example, [adjustments entry, usage entry] gives 1. Every element must have
     * recordedDate, since get returns null for a missing key.
     */
    public int findUsageIndex(List<JsonObject> adapterDataSet) {
        for (int i = 0; i < adapterDataSet.size(); i++) {
            if (adapterDataSet.get(i).get("recordedDate").toString().contains("usage")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan for "adjustments": the first match wins, -1 means none, and each element needs a
     * recordedDate.
     */
    public int findAdjustmentsIndex(List<JsonObject> adapterDataSet) {

        for (int i = 0; i < adapterDataSet.size(); i++) {
            if (adapterDataSet.get(i).get("recordedDate").toString().contains("adjustments")) {
                return i;
            }
        }
        return -1;
    }
}
