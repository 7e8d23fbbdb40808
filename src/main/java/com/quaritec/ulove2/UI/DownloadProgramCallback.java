/*
 * Three movement-finished callbacks from the massage base activity's progress listener share one
 * body. Each one sends the activity's pending command bytes to the chair and then runs shoulder
 * detection, but only while pendingUpload is set.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.BaseMassageActivity;

class DownloadProgramCallback implements BaseMassageActivity.ProgressListener {

    final DownloadProgramActivity activity;

    DownloadProgramCallback(DownloadProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZeroGravityFinished() {

        // pendingUpload is read here but not cleared, so each finish callback that arrives while
        // it stays true resends the same bytes.
        if (activity.pendingUpload) {
            activity.sendToChair(activity.commandBytes);
            activity.handleShoulderDetection();
        }
    }

    @Override
    public void onComfortFinished() {

        if (activity.pendingUpload) {
            activity.sendToChair(activity.commandBytes);
            activity.handleShoulderDetection();
        }
    }

    @Override
    public void onFootrestFinished() {

        if (activity.pendingUpload) {
            activity.sendToChair(activity.commandBytes);
            activity.handleShoulderDetection();
        }
    }
}
