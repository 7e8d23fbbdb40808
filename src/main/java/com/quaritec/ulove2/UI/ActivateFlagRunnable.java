/*
 * When run, sets timedOut to true on the VoiceControlActivity it was built with; it never clears
 * the flag.
 */
package com.quaritec.ulove2.UI;

class ActivateFlagRunnable implements Runnable {

    final VoiceControlActivity activity;

    ActivateFlagRunnable(VoiceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timedOut = true;
    }
}
