/*
 * Dialog button listener that cancels the pending SSL error, so the WebView stops loading the page
 * with the failed certificate.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final RegisterWebViewClient client;
    final SslErrorHandler handler;
    SslCancelListener(RegisterWebViewClient aClient, SslErrorHandler aHandler) {
        client = aClient;
        handler = aHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
