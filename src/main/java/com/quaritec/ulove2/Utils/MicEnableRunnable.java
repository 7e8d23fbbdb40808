/*
 * Sends the com.winimy.osim.micEnable intent, with mic_enable set to true, through the
 * localBroadcastManager of the service reached via the host's listener.
 */
package com.quaritec.ulove2.Utils;

import android.content.Intent;

class MicEnableRunnable implements Runnable {

    final ListenStartRunnable host;

    MicEnableRunnable(ListenStartRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.winimy.osim.micEnable");
        intent.putExtra("mic_enable", true);
        host.listener.service.localBroadcastManager.sendBroadcast(intent);
    }
}
