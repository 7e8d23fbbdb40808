/*
 * Touch listener with press and release drawables for a control on ExploreActivity; on release it
 * asks that activity to run checkPermissions.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class ExploreTimerCallback extends PressFeedbackTouchListener
{
    final ExploreActivity activity;

    ExploreTimerCallback(ExploreActivity activity, int pressedDrawable, int releasedDrawable)
    {
        super(pressedDrawable, releasedDrawable);
        this.activity = activity;
    }

    @Override
    public void onRelease()
    {
        activity.checkPermissions();
    }
}
