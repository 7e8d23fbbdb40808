/*
 * Rx observer for the purchase-verification request. A 200 response with a body and message code
 * "1" starts a new purchase-list fetch with argument 1 and the system language code, which chains
 * into the purchase-list flow. Other HTTP codes go to handleHttpError, and other message codes are
 * only noted in Crashlytics. Normal completion clears currentProgram and reloads program info.
 */
package com.quaritec.ulove2.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;
import timber.log.Timber;
import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.Api.ApiResponse;
import com.quaritec.ulove2.raynet.globalPool;




class VerifyPurchaseObserver implements Observer<Result<ApiResponse>>
{
    final ProgramDownloadManager.ApiClient callback;
    VerifyPurchaseObserver(ProgramDownloadManager.ApiClient callback){
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retro verify purchase ").d(" ");
        Crashlytics.setString("last_api_action", "verifyPurchase onSubscribe ");
        callback.manager.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> r) {
        if(r!=null && r.response()!=null) {
            if (r.response().code() == 200 && r.response().body() != null) {
                // The activity is checked first because the language code is read through its
                // application context. With no activity, the result is handled like a message code
                // other than "1".
                if (callback.manager.activity != null && r.response().body().getMessageCode().equals("1")) {
                    Timber.tag("Retro verify purchase ").d((r.response().body().getMessageCode()));
                    Crashlytics.setString("last_api_action", "verifyPurchase getMessageCode==1 ");
                    // Reload the purchase list once the purchase is verified
                    callback.manager.fetchPurchaseList(1, ((globalPool) callback.manager
                            .activity.getApplicationContext()).getSystemLanguageCode());
                }else{
                    Crashlytics.setString("last_api_action", "verifyPurchase getMessageCode==2 ");
                    Timber.tag("Retro verify pur code 2").d(" ");
                }
            } else {
                callback.manager.handleHttpError(r.response().code());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action", "verifyPurchase onError "+e.toString());
    }

    @Override
    public void onComplete() {
        // Cleared only on normal completion; onError leaves currentProgram set.
        callback.manager.currentProgram = null;
        callback.manager.loadProgramInfo();
        Crashlytics.setString("last_api_action", "verifyPurchase onComplete ");
        Timber.tag("Retro verify purchase ").d("completed");
    }
}
