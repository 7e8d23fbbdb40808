package com.quaritec.ulove2.UI;

import android.view.View;

import com.github.barteksc.pdfviewer.a.c_2;

/**
 * Page-load callback for the manual PDF: it shows the viewer and clears the spinner.
 */
class ManualPageLoadListener implements c_2 {
    final OperationManualActivity.ManualLoadTask task;

    ManualPageLoadListener(OperationManualActivity.ManualLoadTask manualLoadTask) {
        this.task = manualLoadTask;
    }

    @Override
    public void a(int i) {
        // This undoes the error layout in case an earlier attempt had shown the retry buttons.
        this.task.outer.pdfView.setVisibility(View.VISIBLE);
        this.task.outer.buttonLayout.setVisibility(View.GONE);
        this.task.outer.dismissSpinner();
    }
}
