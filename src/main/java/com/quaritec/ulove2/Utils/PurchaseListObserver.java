/*
 * Rx observer for the purchase-list request. A 200 response with message code "1" and at least one
 * purchase is split into the manager's two lists: trial entries go to storedItems, and purchased
 * or free-downloaded entries go to pendingItems. Each entry is also pushed to an application-level
 * holder when one exists. Afterwards the observer logs the holder sizes and broadcasts "set
 * adapter". The Crashlytics "last_api_action" key records each step, and normal completion always
 * reloads program info.
 */
package com.quaritec.ulove2.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.Api.ApiResponse;
import com.quaritec.ulove2.raynet.globalPool;




class PurchaseListObserver implements Observer<Result<ApiResponse>>
{
    final ProgramDownloadManager.ApiClient callback;
    PurchaseListObserver(ProgramDownloadManager.ApiClient callback){
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit purchase list ").d(" ");
        Crashlytics.setString("last_api_action", "getPurchaseList onSubscribe ");
        // The Disposable goes to the manager through setDisposable, the same hook the
        // verify-purchase observer uses.
        callback.manager.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> r) {
        // A null Result, or one without a response, falls through with no log, no broadcast and no
        // error handling.
        if(r!=null && r.response()!=null) {
            if (r.response().code() == 200) {
                // body() is used without a null check, so a 200 response is expected to carry a
                // body.
                if (r.response().body().getMessageCode().equals("1") && r.response().body().getPurchases().size()>0) {
                    for (int i = 0; i < r.response().body().getPurchases().size(); i++) {
                        Timber.tag("PurchaseList ").d(String.valueOf(r.response().body().getPurchases().get(i).isPurchased()) + " " +
                                String.valueOf(r.response().body().getPurchases().get(i).isFreeDownloaded()));
                        Crashlytics.setString("last_api_action", "getPurchaseList getMessageCode==1 ");
                        // Programs still in trial go to the trial list
                        if (!r.response().body().getPurchases().get(i).isPurchased() && r.response().body().getPurchases().get(i).isTrialStarted()) {
                            // currentSettings is replaced for every trial entry, so after the loop
                            // it refers to the last one added.
                            callback.manager.currentSettings = new PurchasedProgram();
                            callback.manager.currentSettings.setRawId(r.response().body().getPurchases().get(i).getProgramId());
                            callback.manager.currentSettings.setName(r.response().body().getPurchases().get(i).getProgramName());
                            callback.manager.currentSettings.setDate(r.response().body().getPurchases().get(i).getDateTime());
                            callback.manager.storedItems.add(callback.manager.currentSettings);
                            // The item is already in storedItems; the application's bleStateHolder
                            // gets it only when both the activity and that holder are present.
                            if (callback.manager.activity != null && ((globalPool) callback.manager.activity.getApplicationContext()).bleStateHolder != null) {
                                ((globalPool) callback.manager.activity.getApplicationContext()).bleStateHolder
                                        .addItem(callback.manager.currentSettings);
                                Timber.tag("PurchaseList ").d("Trial adapter not null");
                            } else {
                                Timber.tag("PurchaseList ").d("Trial adapter null");
                            }
                        }
                        // Purchased or free programs go to the purchase list
                        if (r.response().body().getPurchases().get(i).isPurchased() || r.response().body().getPurchases().get(i).isFreeDownloaded()) {
                            // currentInfo is replaced for every matching entry, so after the loop
                            // it holds the last purchased or free program.
                            callback.manager.currentInfo = new PurchasedProgramRecord();
                            callback.manager.currentInfo.setProductName(r.response().body().getPurchases().get(i)
                                    .getProgramName());
                            callback.manager.currentInfo.setPurchaseDate(r.response().body().getPurchases().get(i).getPrice());
                            callback.manager.currentInfo.setDescription(r.response().body().getPurchases().get(i).getProgramId());
                            callback.manager.currentInfo.setPriceText(r.response().body().getPurchases().get(i).getDateTime());
                            callback.manager.currentInfo.setRawId(r.response().body().getPurchases().get(i).getProgramId());
                            callback.manager.pendingItems.add(callback.manager.currentInfo);
                            // As with trials, the application's dataSyncManager gets a copy only
                            // when the activity and holder exist.
                            if (callback.manager.activity != null && ((globalPool) callback.manager.activity.getApplicationContext()).dataSyncManager != null) {
                                ((globalPool) callback.manager.activity.getApplicationContext()).dataSyncManager
                                        .addItem(callback.manager.currentInfo);
                                Timber.tag("PurchaseList ").d("Purchase adapter not null");
                            } else {
                                Timber.tag("PurchaseList ").d("Purchase adapter null");
                            }
                        }
                    }
                    // These two blocks only log the holder counts. The broadcast below is what
                    // tells listeners to refresh.
                    if(callback.manager.activity!=null) {
                        if (((globalPool) callback.manager.activity.getApplicationContext()).dataSyncManager != null) {
                            Timber.tag("PurchaseList ").d("Purchase adapter size "+
                                    ((globalPool) callback.manager.activity.getApplicationContext()).dataSyncManager
                                            .getCount());
                            Timber.tag("PurchaseList ").d("Purchase adapter set");

                        }
                    }

                    if(callback.manager.activity!=null){
                        if(((globalPool) callback.manager.activity.getApplicationContext()).bleStateHolder!=null){
                            Timber.tag("PurchaseList ").d("Trial adapter size "+
                                    ((globalPool) callback.manager.activity.getApplicationContext()).bleStateHolder
                                            .getCount());
                            Timber.tag("PurchaseList ").d("Trial adapter set");
                        }
                    }
                    // Sent once per successful list, after both loops have filled the lists.
                    callback.manager.broadcastResult("set adapter", true);
                }else{
                    // A message code other than "1", or an empty list, only leaves this note.
                    // Nothing is broadcast and the lists are unchanged.
                    Crashlytics.setString("last_api_action", "getPurchaseList getMessageCode==2 || purchases is empty");
                }
            } else {
                callback.manager.handleHttpError(r.response().code());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only recorded. loadProgramInfo is not called on this path, because Rx skips
        // onComplete after onError.
        Crashlytics.setString("last_api_action", "getPurchaseList onError "+e.toString());
    }

    @Override
    public void onComplete() {
        callback.manager.loadProgramInfo();
        Crashlytics.setString("last_api_action", "getPurchaseList onComplete");
        Timber.tag("Retro purchase list ").d(" ");
    }
}
