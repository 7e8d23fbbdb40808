/*
 * Handles the readings reply and restores the app's cached device state from it. On message code
 * "1" it asks the client for the positions of the usage reading and the adjustments reading. Each
 * reading it finds has its "jsonToUpload" string unwrapped and parsed with Gson. The usage reading
 * becomes the application's deviceStateHolder, and the adjustments reading becomes its
 * profileCache. Non-200 codes go to the client's dialog handler.
 */
package com.quaritec.ulove2.Api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import timber.log.Timber;
import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.Utils.ProgramCounts;
import com.quaritec.ulove2.Utils.ProgramData;
import com.quaritec.ulove2.raynet.globalPool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class RetrieveReadingCallback implements Observer<Result<ApiResponse>> {

    final UserApi client;
    /**
     * readingTag and readingLabel are only written to the log when the subscription starts.
     */
    final String readingTag;
    final String readingLabel;

    RetrieveReadingCallback(UserApi client, String readingTag, String readingLabel){
        this.client = client;
        this.readingTag = readingTag;
        this.readingLabel = readingLabel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit").d("retrieve reading ");
        Timber.tag("Retrofit").d("retrieve reading "+readingTag);
        Timber.tag("Retrofit").d("retrieve reading "+readingLabel);
        Crashlytics.setString("last_api_action","retrieveReading onSubscribe ");
        client.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseResponse) {

        if (apiResponseResponse!=null && apiResponseResponse.response() != null) {
            if (apiResponseResponse.response().code() == 200) {
                Timber.tag("Retrofit").d(apiResponseResponse.response().body().getMessageCode());
                if (apiResponseResponse.response().body().getMessageCode().equals("1")) {
                    Crashlytics.setString("last_api_action", "retrieveReading getMessageCode==1");
                    // An index of -1 means that reading is absent, and its block below is then
                    // skipped.
                    int usageIndex = client.findUsageIndex(apiResponseResponse.response().body().getReadings());
                    int adjustmentsIndex = client.findAdjustmentsIndex(apiResponseResponse.response().body().getReadings());

                    if (usageIndex!=-1) {
                        JsonObject usage = apiResponseResponse.response().body().getReadings().get(usageIndex);

                        // strip the surrounding quotes and escape backslashes of the embedded JSON string
                        String jsonToUpload = usage.get("jsonToUpload").toString().replaceAll("^\"|\"$","")
                                .replace("\\","").replaceAll("^\"|\"$","");
                        Timber.d("jsonToUpload = "+jsonToUpload, new Object[0]);

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.disableHtmlEscaping();
                        Gson gson = gsonBuilder.create();

                        try {
                            Timber.d("#!!!!# " + jsonToUpload, new Object[0]);
                            ((globalPool) client.activity.getApplicationContext()).deviceStateHolder =
                                    gson.fromJson(jsonToUpload, ProgramCounts.class);
                        } catch (Exception e) {
                            Timber.d("Illegal gson program usage format", new Object[0]);
                        }
                    }

                    if (adjustmentsIndex!=-1){

                        JsonObject adjusments = apiResponseResponse.response().body().getReadings().get(adjustmentsIndex);

                        // This unwrapping works the same way as for the usage reading above.
                        String jsonToUpload = adjusments.get("jsonToUpload").toString().replaceAll("^\"|\"$","")
                                .replace("\\","").replaceAll("^\"|\"$","");
                        Timber.d("jsonToUpload = "+jsonToUpload, new Object[0]);

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.disableHtmlEscaping();
                        Gson gson = gsonBuilder.create();

                        try {

                                ((globalPool) client.activity.getApplicationContext()).profileCache =
                                        gson.fromJson(jsonToUpload, ProgramData.class);
                        }catch(Exception e){
                            Timber.d("Illegal gson adjustment usage format", new Object[0]);
                        }
                    }
                }

            } else {
                // Message codes other than "1" change nothing, but a non-200 HTTP code is passed
                // to the client.
                client.notifyDialogDismissed(apiResponseResponse.response().code());
            }
        }

    }





    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action","retrieveReading onError "+e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action","retrieveReading onComplete");
        Timber.tag("Retrofit").d("retrieve completed ");
    }


}
