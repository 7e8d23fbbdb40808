/*
 * Queues the stop command through the owner's session manager. It reposts itself on the given
 * Handler every second while the chair state repository reports stop-and-store as active.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.os.Handler;


class StopAndStoreTask implements Runnable {
    final BaseMassageActivity owner;
    final Handler handler;

    StopAndStoreTask(BaseMassageActivity baseMassageActivity, Handler handler) {
        owner = baseMassageActivity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Timber.d("Issuing getStopAndStore!", new Object[0]);
        owner.chairCommander.getSessionManager().addCommand(owner.commandCodes.getStopCmd());
        // Repeat every second while the chair still reports the state as active
        if (owner.chairStateRepo.getStopAndStoreActive().getValue()) {
            // Posting this same Runnable lets removeCallbacks with this task end the loop.
            handler.postDelayed(this, 1000);
        }
    }

}
