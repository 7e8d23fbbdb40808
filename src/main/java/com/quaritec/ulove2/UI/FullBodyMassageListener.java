package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.BaseMassageActivity;

/**
 * Resends the saved command after chair movements finish, but only while an upload is pending.
 */
class FullBodyMassageListener implements BaseMassageActivity.ProgressListener {
    final FullBodyMassageActivity activity;

    FullBodyMassageListener(FullBodyMassageActivity fullBodyMassageActivity) {
        this.activity = fullBodyMassageActivity;
    }

    @Override
    public void onFootrestFinished() {
    }

    @Override
    public void onZeroGravityFinished() {
        // After zero gravity, resend only the sleep program, the one that starts from zero gravity.
        if (this.activity.pendingUpload && this.activity.lastCommand == this.activity.programCommands.getResumeAckCmd()) {
            this.activity.sendCommand(this.activity.lastCommand);
            this.activity.handleShoulderDetection();
        }
    }

    @Override
    public void onComfortFinished() {
        // After comfort, resend any other program, the opposite check to zero gravity.
        if (this.activity.pendingUpload && this.activity.lastCommand != this.activity.programCommands.getResumeAckCmd()) {
            this.activity.sendCommand(this.activity.lastCommand);
            this.activity.handleShoulderDetection();
        }
    }
}
