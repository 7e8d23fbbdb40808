/*
 * Connectivity check used by the OkHttp client that ProgramDownloadManager.ApiClient builds.
 * isConnected reports whether the active network is up, and onNoConnection shows a long toast on
 * the owning activity.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quaritec.ulove2.Api.ConnectivityInterceptor;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.ProgramDownloadManager.ApiClient;

class NetworkStatusHandler extends ConnectivityInterceptor {
    final ApiClient apiClient;
    final ProgramDownloadManager downloader;

    NetworkStatusHandler(ApiClient apiClient, ProgramDownloadManager downloader) {
        this.apiClient = apiClient;
        this.downloader = downloader;
    }

    @Override
    public boolean isConnected() {
        // The activity is reached through apiClient.owner, so ProgramDownloadManager.activity must
        // be non-null whenever a request runs.
        ConnectivityManager cm = (ConnectivityManager) apiClient.owner.activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // All three checks must pass, and having no active network yields false.
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    @Override
    public void onNoConnection() {
        Toast.makeText(apiClient.owner.activity,
                apiClient.owner.activity.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
    }
}
