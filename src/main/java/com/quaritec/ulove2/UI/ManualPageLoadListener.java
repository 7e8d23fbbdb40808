/*
 * Called by the PDF viewer once the manual has loaded. It shows the PDF view, hides the exit and
 * try-again layout and removes the spinner; the page count argument is not used.
 */
package com.quaritec.ulove2.UI;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import android.view.View;


class ManualPageLoadListener implements OnLoadCompleteListener {
    final OperationManualActivity.ManualLoadTask task;

    ManualPageLoadListener(OperationManualActivity.ManualLoadTask manualLoadTask) {
        this.task = manualLoadTask;
    }

    @Override
    public void loadComplete(int i) {
        this.task.outer.pdfView.setVisibility(View.VISIBLE);
        this.task.outer.buttonLayout.setVisibility(View.GONE);
        this.task.outer.dismissSpinner();
    }
}
