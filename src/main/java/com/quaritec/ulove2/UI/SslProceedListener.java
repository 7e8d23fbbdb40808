/*
 * Dialog button listener that tells the pending SSL error handler to proceed, so the WebView keeps
 * loading despite the certificate error.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final RegisterWebViewClient client;
    final SslErrorHandler handler;
    SslProceedListener(RegisterWebViewClient aClient, SslErrorHandler aHandler) {
        client = aClient;
        handler = aHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
