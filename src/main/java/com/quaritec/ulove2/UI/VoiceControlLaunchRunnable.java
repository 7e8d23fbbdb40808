/*
 * Deferred task that opens the given intent from a VoiceControlActivity and then closes that
 * activity.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;

class VoiceControlLaunchRunnable implements Runnable {
    final Intent intent;
    VoiceControlLaunchRunnable(VoiceControlActivity _ctx, Intent _intent) { ctx = _ctx; intent = _intent;}

    @Override
    public void run() {
        ctx.startActivity(intent);
        // Finishing after the start keeps the voice screen off the back stack.
        ctx.finish();
    }

    final VoiceControlActivity ctx;
}
