/*
 * Closes the voice activated screen when run, for example from a posted delay.
 */
package com.quaritec.ulove2.UI;

class VoiceActivatedFinishRunnable implements Runnable {
    final VoiceActivatedActivity activity;
    VoiceActivatedFinishRunnable(VoiceActivatedActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.finish();
    }
}
