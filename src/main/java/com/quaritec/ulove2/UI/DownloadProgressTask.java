package com.quaritec.ulove2.UI;

import android.view.View;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

/**
 * Press handler of the OK button under a download result: leaves the to-chair view and shows the
 * program list again, reloaded.
 */
class DownloadProgressTask extends PressFeedbackTouchListener {

    final DownloadProgramActivity activity;

    DownloadProgressTask(DownloadProgramActivity activity, int pressedBackground, int releasedBackground) {
        super(pressedBackground, releasedBackground);
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        activity.toChairLayout.setVisibility(View.GONE);
        activity.refreshLayout.setVisibility(View.VISIBLE);
        DownloadProgramActivity.downloadManager.loadProgramInfo();
    }
}
