/*
 * Press-feedback touch handler that ends the voice control guide. A normal guide returns to the
 * home screen; otherwise a tutorial_complete analytics event is logged and the scan screen opens.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.os.Bundle;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

class VoiceControlGuideCompleteAction extends PressFeedbackTouchListener {
    final VoiceControlGuideActivity activity;
    VoiceControlGuideCompleteAction(VoiceControlGuideActivity aActivity, int background_red, int background_white) {
        super(background_red, background_white);
        activity = aActivity;
    }

    @Override
    public void onRelease() {
        // In the normal-guide branch the guide finishes. In the other branch it stays on the back
        // stack beneath the scan screen.
        if (activity.isNormalGuide) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
        }
        else {
            ((globalPool) activity.getApplicationContext()).getAnalytics().logEvent("tutorial_complete", new Bundle());

            Intent intent = new Intent(activity, ScanActivity.class);
            // The scan screen receives auto_connect set to false.
            intent.putExtra("auto_connect", false);
            activity.startActivity(intent);
        }
    }
}
