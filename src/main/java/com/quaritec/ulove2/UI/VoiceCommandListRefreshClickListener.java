/*
 * Retries the PDF load when a retry button is clicked. A fresh PdfLoadTask is started on manualUrl
 * and the loading spinner is shown. The viewer replaces the retry buttons until a listener reports
 * success or error.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

import com.quaritec.ulove2.R;

/**
 * VoiceCommandListActivity內部使用之listener
 * 用以重新嘗試載入pdf
 */
class VoiceCommandListRefreshClickListener implements View.OnClickListener {
    final VoiceCommandListActivity voiceCommandListActivity;

    VoiceCommandListRefreshClickListener(VoiceCommandListActivity voiceCommandListActivity) {
        this.voiceCommandListActivity = voiceCommandListActivity;
    }

    @Override
    public void onClick(View view) {
        // Each click starts its own task with the same URL.
        voiceCommandListActivity.new PdfLoadTask().execute(voiceCommandListActivity.manualUrl);
        voiceCommandListActivity.showSpinnerDialog(voiceCommandListActivity.getString(R.string.com_facebook_loading), true);
        voiceCommandListActivity.pdfView.setVisibility(View.VISIBLE);
        voiceCommandListActivity.buttonLayout.setVisibility(View.GONE);
    }
}
