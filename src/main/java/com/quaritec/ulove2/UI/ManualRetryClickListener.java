/*
 * Retries the manual download when try-again is clicked. A fresh ManualLoadTask is needed because
 * an AsyncTask instance runs only once. The spinner and PDF view come back while the buttons are
 * hidden.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

import com.quaritec.ulove2.R;

class ManualRetryClickListener implements View.OnClickListener {
    final OperationManualActivity activity;

    ManualRetryClickListener(OperationManualActivity operationManualActivity) {
        this.activity = operationManualActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.new ManualLoadTask().execute(this.activity.manualUrl);
        this.activity.showSpinnerDialog(this.activity.getString(R.string.com_facebook_loading), true);
        this.activity.pdfView.setVisibility(View.VISIBLE);
        this.activity.buttonLayout.setVisibility(View.GONE);
    }
}
