/*
 * Repeatedly queues the chair program's stop command and posts itself again every 1000 ms while
 * the chair state flow holds true.
 */
package com.quaritec.ulove2.UI;

import android.os.Handler;

import logging.core.AppLog;

class HomePollingRunnable implements Runnable {
    final HomeActivity activity;
    final Handler handler;

    HomePollingRunnable(HomeActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        AppLog.log("Issuing getStopAndStore!");
        // The command is queued before the state is checked, so every run sends exactly one
        // command, even the run that ends the loop.
        activity.chairController.getSessionManager().addCommand(activity.programCatalog.getStopCmd());
        // Once the value reads false, the runnable stops reposting and polling ends. It can only
        // restart if it is posted again.
        if (activity.chairState.getStateFlow().getValue())
            handler.postDelayed(this, 1000);
    }
}
