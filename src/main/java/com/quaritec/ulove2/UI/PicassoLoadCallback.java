/*
 * Logs whether an image load by Picasso on the about screen succeeded or failed. Neither outcome
 * changes the screen.
 */
package com.quaritec.ulove2.UI;

import com.squareup.picasso.Callback;

import logging.core.AppLog;

class PicassoLoadCallback implements Callback {
    final AboutAppActivity activity;
    PicassoLoadCallback(AboutAppActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(Exception e) {
        AppLog.tag("Picasso load failed ").write(" ");
    }

    @Override
    public void onSuccess() {
        AppLog.tag("Picasso load success").write(" ");
    }
}
