/*
 * Watches the login WebView for redirects to an address containing "osim.ulove2" and keeps the
 * WebView from loading them. If the redirect carries an authorization code, it starts the code
 * exchange through the activity's apiManager and shows a spinner. It then hides the WebView and
 * brings back the login layout. The isFacebookLoginPending flag, shared with the activity, decides
 * whether the next page finish closes the spinner.
 */
package com.quaritec.ulove2.UI;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaritec.ulove2.R;

class FacebookRedirectClient extends WebViewClient {

    final LoginActivity activity;
    final WebView webView;

    FacebookRedirectClient(LoginActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // While a code exchange is pending, the first page finish only clears the flag, so the
        // spinner it opened stays up.
        if (!activity.isFacebookLoginPending) {
            activity.dismissSpinner();
        }
        else activity.isFacebookLoginPending = false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Defers to the default WebViewClient handling, which cancels the load.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        final Uri uri = Uri.parse(url);
        return handleRedirect(uri);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
        final Uri uri = request.getUrl();
        return handleRedirect(uri);
    }

    /**
     * Returns true for any URL containing "osim.ulove2", so the WebView never loads it, even when
     * the view is hidden or no code is present.
     */
    private boolean handleRedirect(Uri uri) {
        if (uri.toString().contains("osim.ulove2")) {
            if (this.webView != null) {
                if (this.webView.getVisibility() == View.VISIBLE) {
                    if (uri.toString().contains("code=")) {
                        // Takes the text after "code=" up to the "#_=_" fragment. For example,
                        // "...?code=abc#_=_" gives "abc".
                        String code = uri.toString().split("code=")[1].split("#_=_")[0];
                        activity.isFacebookLoginPending = true;
                        activity.showSpinnerDialog(activity.getString(R.string.logging_in_facebook), false);
                        activity.apiManager.exchangeAuthCode(code);
                    }
                    this.webView.setVisibility(View.GONE);
                    activity.loginLayout.setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
        return false;
    }

}
