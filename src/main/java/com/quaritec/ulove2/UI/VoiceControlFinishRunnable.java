/*
 * Closes VoiceControlActivity when run, so whoever posts or runs it controls when the screen goes
 * away.
 */
package com.quaritec.ulove2.UI;

/**
 * VoiceControlActivity內部使用之Runnable
 * 用以結束Activity
 */
class VoiceControlFinishRunnable implements Runnable {
    final VoiceControlActivity voiceControlActivity;

    VoiceControlFinishRunnable(VoiceControlActivity voiceControlActivity) {
        this.voiceControlActivity = voiceControlActivity;
    }

    @Override
    public void run() {
        voiceControlActivity.finish();
    }
}
