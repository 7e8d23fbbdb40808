/*
 * Closes VoiceCommandListActivity whenever its dialog is cancelled, whether by back press, outside
 * touch or an explicit cancel call, but not on a plain dismiss.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;

/**
 * VoiceCommandListActivity內部使用之listener
 * 在對話框被取消時結束Activity
 */
class VoiceCommandListCancelListener implements DialogInterface.OnCancelListener {
    final VoiceCommandListActivity voiceCommandListActivity;

    VoiceCommandListCancelListener(VoiceCommandListActivity voiceCommandListActivity) {
        this.voiceCommandListActivity = voiceCommandListActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        voiceCommandListActivity.finish();
    }
}
