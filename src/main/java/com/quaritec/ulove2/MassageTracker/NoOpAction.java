/*
 * Touch action that shows the pressed and released feedback of PressFeedbackTouchListener but does
 * nothing on release.
 */
package com.quaritec.ulove2.MassageTracker;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class NoOpAction extends PressFeedbackTouchListener
{
    final MassageTrackerActivity activity;

    NoOpAction(MassageTrackerActivity activity, int pressed, int released)
    {
        super(pressed, released);
        this.activity = activity;
    }

    @Override
    public void onRelease()
    {
        // do nothing
    }
}
