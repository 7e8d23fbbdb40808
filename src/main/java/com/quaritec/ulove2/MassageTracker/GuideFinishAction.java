/*
 * Touch action for the last step of the massage tracker guide; the pressed and released values go
 * to PressFeedbackTouchListener. When released, it leaves the guide and finishes the guide
 * activity in both cases.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;
import android.os.Bundle;

import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.UI.ScanActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

class GuideFinishAction extends PressFeedbackTouchListener
{
    final MassageTrackerGuideActivity activity;

    GuideFinishAction(MassageTrackerGuideActivity activity, int pressed, int released)
    {
        super(pressed, released);
        this.activity = activity;
    }

    @Override
    public void onRelease()
    {
        // From the normal guide, the user returns to an existing HomeActivity. Otherwise a
        // tutorial_complete analytics event is logged and the scan screen opens with auto-connect
        // turned off.
        if (activity.isNormalGuide)
        {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
        }
        else
        {
            ((globalPool) activity.getApplicationContext())
                    .getAnalytics()
                    .logEvent("tutorial_complete", new Bundle());
            Intent intent = new Intent(activity, ScanActivity.class);
            intent.putExtra("auto_connect", false);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
