/*
 * Handles a rendering failure that the PDF viewer reports for a ManualLoadTask. It prints the
 * error, removes the spinner, hides the PDF view and shows the layout holding the exit and
 * try-again buttons.
 */
package com.quaritec.ulove2.UI;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import android.view.View;


class ManualLoadErrorListener implements OnErrorListener {
    final OperationManualActivity.ManualLoadTask task;

    ManualLoadErrorListener(OperationManualActivity.ManualLoadTask manualLoadTask) {
        this.task = manualLoadTask;
    }

    @Override
    public void onError(Throwable th) {
        System.out.println("Throwable " + th);

        task.outer.dismissSpinner();
        task.outer.pdfView.setVisibility(View.GONE);
        task.outer.buttonLayout.setVisibility(View.VISIBLE);
    }
}
