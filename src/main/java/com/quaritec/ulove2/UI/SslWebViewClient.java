/*
 * Drives the spinner and WebView of OsimWebsiteActivity as pages load. When a page finishes, the
 * spinner is hidden and the WebView is shown. On an SSL error, the spinner is hidden, the load is
 * cancelled and an alert explains the primary certificate error.
 */
package com.quaritec.ulove2.UI;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

class SslWebViewClient extends WebViewClient {
   final OsimWebsiteActivity activity;
   final WebView webView;
   SslWebViewClient(OsimWebsiteActivity osimWebsiteActivity, WebView webView) {
      this.activity = osimWebsiteActivity;
      this.webView = webView;
   }

   @Override
   public void onPageFinished(WebView webView, String str) {
      this.activity.dismissSpinner();
      // 0 is View.VISIBLE; the WebView given at construction is the one shown, not the callback's
      // argument.
      this.webView.setVisibility(0);
   }

   @Override
   public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
      this.activity.dismissSpinner();
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      int i = sslError.getPrimaryError();
      // Any primary error code outside 0 to 3 keeps this general message.
      String str = "SSL Certificate error.";
      // Codes follow the SslError constants: 0 not yet valid, 1 expired, 2 hostname mismatch, 3
      // untrusted authority; for example, an expired certificate gives 1 and the expired message.
      if (i != 0) {
         if (i != 1) {
            if (i != 2) {
               if (i == 3) {
                  str = "The certificate authority is not trusted.";
               }
            } else {
               str = "The certificate Hostname mismatch.";
            }
         } else {
            str = "The certificate has expired.";
         }
      } else {
         str = "The certificate is not yet valid.";
      }
      // The page is not loaded when its certificate cannot be verified; the user is told why
      sslErrorHandler.cancel();
      builder.setMessage(str);
      builder.setTitle("SSL Certificate Error");
      // OK only closes the dialog; the cancelled load is not retried.
      builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
      builder.create().show();
   }
}
