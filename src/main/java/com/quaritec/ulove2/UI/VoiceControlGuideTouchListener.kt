/*
 * Opens VoiceControlGuideActivity from the tutorial selection screen in the onRelease override,
 * passing is_normal_guide as true in the intent.
 */
package com.quaritec.ulove2.UI

import android.content.Intent
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener

class VoiceControlGuideTouchListener(private val activity: TutorialSelectionActivity,
                                     down_drawable: Int,
                                     up_drawable: Int): PressFeedbackTouchListener(down_drawable, up_drawable) {
    override fun onRelease() {
        activity.startActivity(Intent(activity, VoiceControlGuideActivity::class.java).apply {
            putExtra("is_normal_guide", true)
        })
    }
}
