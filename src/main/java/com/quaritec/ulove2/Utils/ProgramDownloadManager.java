/*
 * Runs the program catalogue and purchase web calls, and downloads a program's two files, for the
 * activity it is built with. loadProgramInfo, fetchPurchaseList and verifyPurchase each build a
 * submit-action object and call its refreshSession. The inner ApiClient issues Retrofit calls
 * whose observers fill the lists here and report through broadcastResult or handleHttpError.
 * startDatDownload chains two AsyncTasks (the .dat file, then the ui.bmp file, then
 * DownloadProgramActivity gets the numeric program id). The app-wide isDownloadStarted flag allows
 * one chain at a time.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.Api.ApiService;
import com.quaritec.ulove2.Api.HttpErrorHandler;
import com.quaritec.ulove2.UI.DownloadProgramActivity;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ui.ids.data.MassageRepository;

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

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramDownloadManager extends HttpErrorHandler {

    /**
     * Source addresses of the two files, read by the tasks only when they run, so both must be set
     * before startDatDownload. A malformed address makes the task fail and clear
     * isDownloadStarted.
     */
    public String datUrl = "";
    public String bmpUrl = "";
    /**
     * Field initialisers run before the constructor body, so activity is still null when this is
     * built. Every call on storage below passes activity explicitly.
     */
    private StoragePaths storage = new StoragePaths(this.activity);
    /**
     * Names the saved files, for example id "p1" gives p1.dat and p1ui.bmp, and is the key looked
     * up in ProgramNameRegistry after the bmp download.
     */
    public String programId = "";
    public boolean isBusy = false;
    /**
     * Replaced by the client that ApiClient's constructor builds.
     */
    private OkHttpClient httpClient = new OkHttpClient();

    // Current API subscription, disposed by cancelTasks()
    private Disposable disposable = null;
    private LocalBroadcastManager broadcastManager;

    /**
     * Filled by ProgramListObserver from each successful list reply, replacing its previous
     * contents.
     */
    List<ProgramInfo> programs = new ArrayList<>();
    public ProgramInfo currentProgram = new ProgramInfo();
    List<PurchasedProgramRecord> pendingItems = new ArrayList<>();
    List<PurchasedProgram> storedItems = new ArrayList<>();
    PurchasedProgramRecord currentInfo = new PurchasedProgramRecord();
    PurchasedProgram currentSettings = new PurchasedProgram();
    /**
     * Supplies the acknowledgement command that ProgramListObserver queues on the device session
     * when the list call completes.
     */
    CommandBytes sessionInfo;
    /**
     * Its session manager receives that acknowledgement command.
     */
    BleApplication downloadCallbacks;
    MassageRepository repository;

    /**
     * Holds one Retrofit instance with a 30-second connect and read timeout and the connectivity
     * interceptor, and creates an ApiService for each call. Every call runs on the io scheduler
     * and delivers to its observer on the main thread.
     */
    public class ApiClient {
        // Outer manager, reached by the response observers
        final ProgramDownloadManager owner = ProgramDownloadManager.this;
        final ProgramDownloadManager manager = owner;
        private Retrofit retrofit;

        public ApiClient() {
            // The interceptor gets this client so it can reach the outer activity for its
            // connectivity check and toast.
            NetworkStatusHandler connectivityInterceptor = new NetworkStatusHandler(this, ProgramDownloadManager
                    .this);
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.addInterceptor(connectivityInterceptor);
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
            // Overwrites the outer httpClient field, so the manager and this Retrofit instance
            // share the configured client.
            httpClient = httpClientBuilder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl("https://backend.example/");
            retrofitBuilder.client(httpClient);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = retrofitBuilder.build();
        }

        /**
         * Requests one page of programs for amType and locale, authorised with the stored id token
         * and login type. ProgramListObserver stores the programs that come back.
         */
        public void fetchProgramList(int pageIndex, int pageSize, String amType, String locale) {
            ApiService ai = retrofit.create(ApiService.class);
            ai.getProductsForLanguage(ApiUrlProvider.getUrlForRequest("getprogramlist"),
                            SharePref.get_id_token(activity), pageIndex, pageSize, amType,
                            SharePref.get_login_type(activity), locale)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgramListObserver(this));
        }

        /**
         * Requests one page of purchased programs for amType, using the same token and login type.
         * PurchaseListObserver handles the reply.
         */
        public void fetchPurchases(int pageIndex, String amType) {
            ApiService apiInterface = retrofit.create(ApiService.class);
            apiInterface.getAppLocalized(ApiUrlProvider.getUrlForRequest("purchaselistprogram")
                    , SharePref.get_id_token(activity), pageIndex, amType,
                    SharePref.get_login_type(activity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PurchaseListObserver(this));
        }

        /**
         * Posts a JSON verification record for a program trial, free download or purchase, and
         * passes the reply to VerifyPurchaseObserver.
         */
        public void postPurchaseVerification(int appID, String programID,
                                             boolean trialStarted,
                                             boolean freeDownloaded,
                                             boolean purchased,
                                             String price,
                                             String datetime,
                                             String paymentGateWayType,
                                             String reason,
                                             String stripeKey,
                                             String promoCode,
                                             String serialNumber) {
            JSONObject body = new JSONObject();
            try {
                body.put("appId", appID);
                // The server's program id is the given id with a fixed OS888- prefix, so "12" is
                // sent as "OS888-12".
                body.put("programId", "OS888-" + programID);
                body.put("trialStarted", trialStarted);
                body.put("freeDownloaded", freeDownloaded);
                body.put("purchased", purchased);
                body.put("price", price);
                body.put("dateTime", datetime);
                body.put("paymentGatewayType", paymentGateWayType);
                // The stripeKey argument is sent as the receipt number, and reason is sent as the
                // description.
                body.put("receiptNumber", stripeKey);
                body.put("promoCode", promoCode);
                body.put("description",reason);
                body.put("productSerialNumber", serialNumber);
                body.put("productType", 1);
                body.put("productVersion", "ulove2");
                body.put("loginType", SharePref.get_login_type(activity));
                Timber.tag("verifypurchase download").d(String.valueOf(body));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody eMail = RequestBody.create(MediaType.parse
                    ("application/json; charset=utf-8"), body.toString());
            ApiService apiInterface = retrofit.create(ApiService.class);
            // retryWhen with a single-shot 3-second timer resubscribes once, 3 seconds after the
            // first error.
            apiInterface.postAuthorizedBody(ApiUrlProvider.getUrlForRequest("verifypurchaseprogram")
                    , SharePref.get_id_token(activity), eMail)
                    .retryWhen(throwableObservable -> Observable.timer(3, TimeUnit.SECONDS))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VerifyPurchaseObserver(this));
        }
    }

    /**
     * The hosting activity. It supplies the context for tokens, views and file paths, and its
     * class decides whether a finished download is handed to DownloadProgramActivity.
     */
    public AppCompatActivity activity;

    /**
     * Stores the program id, activity, BLE callbacks and command, gets the local broadcast
     * manager, and opens the repository right away.
     */
    public ProgramDownloadManager(String id, AppCompatActivity act,
                                  BleApplication callbacks,
                                  CommandBytes command) {
        activity = act;
        programId = id;
        broadcastManager =
                LocalBroadcastManager.getInstance(act);
        downloadCallbacks = callbacks;
        sessionInfo = command;
        repository = new MassageRepository(act);
        repository.open();
    }

    /**
     * Cancels whichever download task exists (true allows its running thread to be interrupted)
     * and disposes the latest API subscription. A cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so the next-task start and the flag reset there do not run.
     */
    public void cancelTasks() {
        if (datDownloadTask != null) {
            datDownloadTask.cancel(true);
        }

        if (bmpDownloadTask != null) {
            bmpDownloadTask.cancel(true);
        }

        // Only the subscription last stored by setDisposable is disposed, because each new one
        // overwrites the field.
        if (getDisposable() != null) {
            getDisposable().dispose();
        }
    }

    public Disposable getDisposable() {
        return disposable;
    }

    /**
     * Starts the program-list flow by handing this manager and the activity to
     * LoginRedirectSubmitAction and calling its refreshSession.
     */
    public void loadProgramInfo() {
        LoginRedirectSubmitAction redirect = new LoginRedirectSubmitAction(ProgramDownloadManager.this,
                activity);
        redirect.refreshSession();
    }

    /**
     * Kept as fields so cancelTasks can reach them. The bmp task is created only by the dat task's
     * onPostExecute.
     */
    private DatDownloadTask datDownloadTask = null;
    private BmpDownloadTask bmpDownloadTask = null;

    /**
     * The flag lives on the application object, so it is shared by every manager. A second call
     * while a chain runs does nothing until the flag is cleared, and this class clears it only
     * when a task fails.
     */
    public void startDatDownload() {
        if (!((globalPool) activity.getApplicationContext()).isDownloadStarted) {
            ((globalPool) activity.getApplicationContext()).isDownloadStarted = true;
            datDownloadTask = new DatDownloadTask();
            // Uses AsyncTask's default serial executor, and execute must be called on the main
            // thread.
            datDownloadTask.execute();
        }
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    /**
     * Starts the purchased-list flow by passing contentWanted and amType to TokenSubmitAction and
     * calling its refreshSession.
     */
    public void fetchPurchaseList(int contentWanted,String amType) {
        TokenSubmitAction tokenListener = new TokenSubmitAction(this,
                activity, contentWanted, amType);
        tokenListener.refreshSession();
    }

    /**
     * Passes every purchase detail, in this order, to ProfileSubmitAction and starts it with
     * refreshSession.
     */
    public void verifyPurchase(int appID,
                               String programID,
                               boolean trialStarted,
                               boolean freeDownloaded,
                               boolean purchased,
                               String localPrice,
                               String strDate,
                               String paymentGateWay,
                               String purchaseReason,
                               String mstripeKey,
                               String accountNumber,
                               String promoCode) {
        ProfileSubmitAction tokenListener = new ProfileSubmitAction(
                this,
                activity,
                appID,
                programID,
                trialStarted,
                freeDownloaded,
                purchased,
                localPrice,
                strDate,
                paymentGateWay,
                purchaseReason,
                mstripeKey,
                accountNumber,
                promoCode);
        tokenListener.refreshSession();
    }

    /*Looks up a view by its resource id name in the hosting activity*/
    public View findViewByName(String viewName) {
        // Resolves the id name within the activity's own package. getIdentifier returns 0 for an
        // unknown name, and findViewById(0) then finds nothing.
        if (activity != null) {
            int resId = activity.getResources().getIdentifier(viewName, "id",
                    activity.getPackageName());

            // Only an activity whose simple class name is DownloadProgramActivity or
            // MassagePlanItem (ignoring case) is searched. Any other activity, or a null activity,
            // gives null.
            if (activity.getClass().getSimpleName().equalsIgnoreCase("DownloadProgramActivity")) {
                return activity.getWindow().getDecorView().findViewById(resId);
            } else if (activity.getClass().getSimpleName().equalsIgnoreCase("MassagePlanItem")) {
                return activity.getWindow().getDecorView().findViewById(resId);
            }
        }

        return null;
    }

    /**
     * Sends one boolean extra under key on the DownloadApiBroadcast action to receivers in this
     * process.
     */
    public void broadcastResult(String key, boolean result) {
        Timber.tag("Set Adapter").d("sent");
        Intent intent = new Intent("DownloadApiBroadcast");
        intent.putExtra(key, result);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Downloads datUrl into the data directory as programId.dat on a background thread. It returns
     * "ok" on success and null on any exception. On success onPostExecute starts the bmp task; on
     * failure it clears isDownloadStarted.
     */
    private class DatDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            Crashlytics.setString("last_api_action", "Download_DAT_Async doInBackground");

            // Creates the data directories first so the FileOutputStream below can open its file.
            if (!StoragePaths.directoryExists(activity,
                    storage.getDataDirectory(activity))) {
                storage.ensureDataDirectories(activity);
            }

            try {
                URL url = new URL(datUrl);
                // This first connection is used only to read the content length. The bytes
                // themselves come through a second connection opened by url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();

                int filesize = connection.getContentLength();

                InputStream is = new BufferedInputStream(url.openStream());
                OutputStream os = new FileOutputStream(storage.getDataDirectory(activity)
                        + "/" + programId + ".dat");
                try {

                    Timber.d("FileSize " + storage.getDataDirectory(activity)
                            + programId + ".dat", new Object[0]);

                    // Content length is -1 when the server does not send it
                    byte data[] = new byte[filesize > 0 ? filesize : 8192];
                    int count = 0;

                    // read can return fewer bytes than the buffer holds, so each pass writes
                    // exactly count bytes until -1 marks the end. For example, a 50000-byte file
                    // with no length header is copied in 8192-byte chunks, with a last chunk of
                    // 848.
                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                    }

                    os.flush();
                } finally {
                    // Both streams are closed even when the copy throws; the exception then
                    // reaches the catch below and the task returns null.
                    os.close();
                    is.close();
                }
                return "ok";
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Crashlytics.setString("last_api_action", "Download_DAT_Async onPreExecute");
        }

        @Override
        protected void onPostExecute(String result) {
            Crashlytics.setString("last_api_action", "Download_DAT_Async onPostExecute");
            // A null result means the download failed, so the flag is cleared to allow a new
            // startDatDownload and the bmp file is not fetched.
            if (result == null) {
                ((globalPool) activity.getApplicationContext()).isDownloadStarted = false;
                return;
            }
            // Created on the main thread after the dat file is saved, so the two files are always
            // fetched one after the other.
            bmpDownloadTask = new BmpDownloadTask();
            bmpDownloadTask.execute();
        }
    }

    /**
     * Same steps as the dat task but for bmpUrl, saved as programId followed by ui.bmp. On success
     * it maps the program name to its numeric id and hands that id to the download activity.
     */
    private class BmpDownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            Crashlytics.setString("last_api_action", "Download_BMP_Async doInBackground");

            if (!StoragePaths.directoryExists(activity,
                    storage.getDataDirectory(activity))) {
                storage.ensureDataDirectories(activity);
            }

            try {
                URL url = new URL(bmpUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                int filesize = connection.getContentLength();

                InputStream is = new BufferedInputStream(url.openStream());
                OutputStream os = new FileOutputStream(storage.getDataDirectory(activity)
                        + "/" + programId + "ui.bmp");
                try {

                    Timber.d("FileSize " + storage.getDataDirectory(activity)
                            + programId + "ui.bmp", new Object[0]);

                    // Content length is -1 when the server does not send it
                    byte data[] = new byte[filesize > 0 ? filesize : 8192];
                    int count = 0;

                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                    }

                    os.flush();
                } finally {
                    os.close();
                    is.close();
                }
                return "ok";
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Crashlytics.setString("last_api_action", "Download_BMP_Async onPreExecute");
        }

        @Override
        protected void onPostExecute(String result) {
            Crashlytics.setString("last_api_action", "Download_BMP_Async onPostExecute");
            if (result == null) {
                ((globalPool) activity.getApplicationContext()).isDownloadStarted = false;
                return;
            }
            // A fresh registry is built for each lookup. programId must be a key of idsByName,
            // because the Integer it maps to is unboxed into an int.
            ProgramNameRegistry registry = new ProgramNameRegistry();
            int iProgramId = registry.idsByName.get(programId);
            Timber.d("ProgramId " + iProgramId, new Object[0]);

            if (activity != null) {
                // Matched by a substring of the simple class name, unlike the exact match in
                // findViewByName, and the cast requires any matching activity to be a
                // DownloadProgramActivity.
                if (activity.getClass().getSimpleName().contains("DownloadProgram")) {
                    ((DownloadProgramActivity) activity).downloadProgram(iProgramId);
                }
            }
        }
    }
}
