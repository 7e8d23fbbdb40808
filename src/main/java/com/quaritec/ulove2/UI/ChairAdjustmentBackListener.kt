/*
 * Closes the chair adjustment screen by calling finish on the activity from the onRelease
 * override.
 */
package com.quaritec.ulove2.UI

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener

class ChairAdjustmentBackListener(private val activity: ChairAdjustmentActivity,
                                  down_drawable: Int,
                                  up_drawable: Int): PressFeedbackTouchListener(down_drawable, up_drawable){
    override fun onRelease() {
        activity.finish()
    }
}
