/*
 * Runs when the PDF finishes loading. It shows the viewer, hides the retry buttons and closes the
 * spinner, undoing what the error listener does; the int argument is ignored.
 */
package com.quaritec.ulove2.UI;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import android.view.View;


/**
 * VoiceCommandListActivity內部使用之listener
 * 顯示pdf、隱藏重試按鈕並關閉載入對話框
 */
class VoiceCommandListPageChangeListener implements OnLoadCompleteListener {
    /**
     * Reaches the activity through the load task's outer reference.
     */
    final VoiceCommandListActivity.PdfLoadTask adapterHolder;

    VoiceCommandListPageChangeListener(VoiceCommandListActivity.PdfLoadTask adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void loadComplete(int page) {
        adapterHolder.outer.pdfView.setVisibility(View.VISIBLE);
        adapterHolder.outer.buttonLayout.setVisibility(View.GONE);
        adapterHolder.outer.dismissSpinner();
    }
}
