/*
 * Closes the voice command list screen when its view is clicked.
 */
package com.quaritec.ulove2.UI;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final VoiceCommandListActivity activity;
    FinishClickListener(VoiceCommandListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
