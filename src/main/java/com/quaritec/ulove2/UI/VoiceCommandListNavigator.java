/*
 * Press-feedback touch handler on the voice control guide. On release, it opens the voice command
 * list and finishes the guide.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class VoiceCommandListNavigator extends PressFeedbackTouchListener {
    final VoiceControlGuideActivity activity;
    VoiceCommandListNavigator(VoiceControlGuideActivity aActivity, int background_red, int background_white) {
        super(background_red, background_white);
        activity = aActivity;
    }

    @Override
    public void onRelease() {
        Intent intent = new Intent(activity, VoiceCommandListActivity.class);
        // The list is opened with FLAG_ACTIVITY_BROUGHT_TO_FRONT, and the guide finishes so it
        // leaves the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
        activity.finish();
    }
}
