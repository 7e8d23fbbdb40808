/*
 * Opens MassageTrackerGuideActivity from the tutorial selection screen in the onRelease override,
 * with the is_normal_guide extra set to true in the intent.
 */
package com.quaritec.ulove2.UI

import android.content.Intent
import com.quaritec.ulove2.MassageTracker.MassageTrackerGuideActivity
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener

class MassageTrackerGuideTouchListener(private val activity: TutorialSelectionActivity,
                                       down_drawable: Int,
                                       up_drawable: Int): PressFeedbackTouchListener(down_drawable, up_drawable) {

    override fun onRelease() {
        activity.startActivity(Intent(activity, MassageTrackerGuideActivity::class.java).apply {
            putExtra("is_normal_guide", true)
        })
    }
}
