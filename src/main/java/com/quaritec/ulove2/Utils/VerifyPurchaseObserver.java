package com.quaritec.ulove2.Utils;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.Api.ApiResponse;
import com.quaritec.ulove2.raynet.globalPool;

import g.a.b.c_2;
import g.a.r;

import l.a.b_2;

import retrofit2.adapter.rxjava2.d_2;

/**
 * Handles the purchase verification response and refreshes the purchase list on success.
 */
class VerifyPurchaseObserver implements r<d_2<ApiResponse>>
{
    final ProgramDownloadManager.ApiClient callback;
    VerifyPurchaseObserver(ProgramDownloadManager.ApiClient callback){
        this.callback = callback;
    }

    @Override
    public void a(c_2 d) {
        b_2.a("Retro verify purchase ").a(" ");
        Crashlytics.setString("last_api_action", "verifyPurchase onSubscribe ");
        callback.manager.setDisposable(d);
    }

    @Override
    public void a(d_2<ApiResponse> r) {
        if(r!=null && r.b()!=null) {
            // A 200 status with a null body falls through to the code-2 branch rather than error
            // handling.
            if (r.b().b() == 200 && r.b().a() != null) {
                // With no attached activity, the language code cannot be read, so a success is
                // logged as code 2.
                if (callback.manager.activity != null && r.b().a().getMessageCode().equals("1")) {
                    b_2.a("Retro verify purchase ").a((r.b().a().getMessageCode()));
                    Crashlytics.setString("last_api_action", "verifyPurchase getMessageCode==1 ");
                    // Reload the purchase list once the purchase is verified
                    callback.manager.fetchPurchaseList(1, ((globalPool) callback.manager
                            .activity.getApplicationContext()).getSystemLanguageCode());
                }else{
                    Crashlytics.setString("last_api_action", "verifyPurchase getMessageCode==2 ");
                    b_2.a("Retro verify pur code 2").a(" ");
                }
            } else {
                callback.manager.handleErrorCode(r.b().b());
            }
        }
    }

    @Override
    public void a(Throwable e) {
        Crashlytics.setString("last_api_action", "verifyPurchase onError "+e.toString());
    }

    @Override
    public void a() {
        // The current program is cleared on completion whether or not verification succeeded.
        callback.manager.currentProgram = null;
        callback.manager.loadProgramInfo();
        Crashlytics.setString("last_api_action", "verifyPurchase onComplete ");
        b_2.a("Retro verify purchase ").a("completed");
    }
}
