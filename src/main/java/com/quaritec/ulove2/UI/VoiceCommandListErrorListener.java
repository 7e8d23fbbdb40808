package com.quaritec.ulove2.UI;

import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

/**
 * VoiceCommandListActivity內部使用之listener
 * 這邊定義的是發生錯誤時之處理
 */
class VoiceCommandListErrorListener implements OnErrorListener {
    final VoiceCommandListActivity.PdfLoadTask adapterHolder;

    VoiceCommandListErrorListener(VoiceCommandListActivity.PdfLoadTask adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onError(Throwable t) {
        // Hides the viewer and shows the retry buttons, which start a new PdfLoadTask. The loading
        // dialog is closed, as on the success path.
        System.out.println("Throwable " + t);
        adapterHolder.outer.dismissSpinner();
        adapterHolder.outer.pdfView.setVisibility(View.GONE);
        adapterHolder.outer.buttonLayout.setVisibility(View.VISIBLE);
    }
}
