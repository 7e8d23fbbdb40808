/*
 * Receives the paged program-list reply for ApiClient.fetchProgramList and copies the programs
 * into the manager's list and the app's connection manager. On subscribe it stores the disposable
 * in the manager and starts the swipe-refresh spinner if the download screen is showing. A non-200
 * reply goes to handleHttpError. On completion it queues the acknowledgement command on the device
 * session and clears isBleConnected; errors are only logged.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.Api.ApiResponse;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.ProgramDownloadManager.ApiClient;
import com.quaritec.ulove2.raynet.globalPool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;


import retrofit2.adapter.rxjava2.Result;

class ProgramListObserver implements Observer<Result<ApiResponse>> {
    final ApiClient apiClient;

    ProgramListObserver(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit programlist ").d("onSubscribe");
        Crashlytics.setString("last_api_action", "listprogram onSubscribe ");
        // Stored so cancelTasks can dispose this call.
        apiClient.owner.setDisposable(d);

        // Null unless the hosting activity is one that findViewByName searches and its layout has
        // that view.
        View root = apiClient.owner.findViewByName("download_program_rootview");

        if (root != null) {
            final SwipeRefreshLayout refreshLayout =
                    (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);

            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
                refreshLayout.animate();
            }
        }
    }

    @Override
    public void onNext(Result<ApiResponse> value) {
        // A Result also wraps network failures, and response() is null for those, so such items
        // are skipped here.
        if (value != null && value.response() != null) {
            Timber.tag("Retrofit programlist ").d("onNext");

            if (value.response().code() == 200) {
                // An empty or missing list leaves the stored programs untouched and is only
                // logged.
                if ((value.response().body()).getPrograms() != null
                        && (value.response().body()).getPrograms().size() > 0) {
                    Crashlytics.setString("last_api_action",
                            "listprogram getMessageCode==1");
                    if (apiClient.owner.activity != null) {
                        // Both stores are cleared before refilling, so afterwards they hold
                        // exactly this page's programs in server order.
                        apiClient.owner.programs.clear();
                        ((globalPool) apiClient.owner.activity.getApplicationContext()).
                                connectionManager.clearPrograms();

                        for (int i = 0; i < (value.response().body()).getPrograms().size(); i++) {
                            (value.response().body()).getPrograms().get(i).setSelectedId("0");
                            apiClient.owner.programs.add((value.response().body())
                                    .getPrograms().get(i));
                            ((globalPool) apiClient.owner.activity.getApplicationContext()).
                                    connectionManager.addProgram((value.response().body())
                                    .getPrograms().get(i));
                        }

                        Timber.tag("Retrofit programlist ").d("downloadlist success");
                    }
                } else {
                    Crashlytics.setString("last_api_action",
                            "listprogram getMessageCode==2");
                    Timber.tag("Retrofit programlist ").d("downloadlist failed");
                }
            }else{
                // Any status other than 200, for example 401, goes to the manager's inherited
                // handleHttpError.
                apiClient.owner.handleHttpError(value.response().code());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // By Rx rules onComplete never follows onError, so a failed call queues no acknowledgement
        // command.
        Timber.tag("Retrofit programlist ").d(e.toString());
        Crashlytics.setString("last_api_action",
                "listprogram onError " + e.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "listprogram onComplete ");
        Timber.tag("Programlist completed ").d(" ");

        // Pass the command on to the device session
        if (apiClient.owner.activity != null) {
            // Requires the downloadCallbacks and sessionInfo passed to the manager's constructor
            // to be non-null.
            apiClient.owner.downloadCallbacks.getSessionManager().addCommand(apiClient.owner.sessionInfo.getAckCmd());
            ((globalPool) apiClient.owner.activity.getApplicationContext()).isBleConnected = false;
        }
    }
}
