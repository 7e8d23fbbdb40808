/*
 * WebViewClient for the registration screen's in-app sign-in page. Both shouldOverrideUrlLoading
 * variants pass the URL to handleUrl. handleUrl intercepts redirects to the app scheme, extracts
 * the authorization code, hands it to the activity's apiClient for exchange, and then swaps the
 * WebView for the form layout. onPageFinished uses the activity's authCodeReceived flag to keep
 * the spinner up through the page load that follows a code.
 */
package com.quaritec.ulove2.UI;

import androidx.appcompat.app.AlertDialog;
import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;


import com.quaritec.ulove2.R;

class RegisterWebViewClient extends WebViewClient {

    final RegisterActivity activity;
    final WebView webView;
    final LinearLayout layout;

    RegisterWebViewClient(RegisterActivity aActivity, WebView aWebview, LinearLayout aLayout) {
        super();

        activity = aActivity;
        webView = aWebview;
        layout = aLayout;
    }

    private boolean handleUrl(Uri url) {
        // Any URL containing "osim.ulove2" is claimed by returning true, so the WebView never
        // loads it, even when the WebView is hidden. Other URLs load normally.
        if (url.toString().contains("osim.ulove2")) {
            if (webView != null && webView.getVisibility() == View.VISIBLE)
            {
                if (url.toString().contains("code=")) {
                    // When 'oauth2/authorize' is successful, you should end up with a code and the redirect_uri should be appended
                    // https://<app_redirect_uri>code=<authorization_code>
                    String code = url.toString().split("code=")[1];
                    code = code.split("#_=_")[0];
                    activity.authCodeReceived = true;
                    activity.showSpinnerDialog(activity.getString(R.string.com_facebook_loading), false);
                    activity.apiClient.exchangeAuthCode(code);
                }
                webView.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The flag set in handleUrl skips one dismissal, so the exchange spinner survives the next
        // finished page. The flag is then cleared for later loads.
        if (!activity.authCodeReceived) {
            activity.dismissSpinner();
        }
        else {
            activity.authCodeReceived = false;
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // This keeps the default handling, which cancels the load on a certificate error.
        super.onReceivedSslError(view, handler, error);
    }

    // Android Lower than Nougat
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(Uri.parse(url));
    }

    // API Level 24 or above
    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl());
    }
}
