/*
 * Drives a chair movement control from touches. A press starts the CommandSender and the chair
 * animation. Lifting or cancelling restores the default drawable, hides the limit feedback and
 * stops sending. Once the controller has responded, a press or move stops the animation and beeps
 * instead.
 */
package com.quaritec.ulove2.UI

import android.view.MotionEvent
import android.view.View
import app.ble.CommandSender

class ChairAdjustmentTouchListener(private val activity: ChairAdjustmentActivity,
                                   private val view: View,
                                   private val defaultDrawableId: Int,
                                   private val controller: CommandSender,
                                   private val downDrawableId: Int) : View.OnTouchListener{

    override fun onTouch(v: View?, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                    // A send starts only when the controller is idle and has not yet responded, so
                    // a press while already sending starts nothing new.
                    if (!controller.sending && !controller.responded) {
                        activity.startChairAnimation(controller.retries)
                        controller.startSending()
                    }
                if (controller.responded) {
                    activity.stopAnimation()
                    activity.playBeep()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.setBackgroundResource(defaultDrawableId)
                activity.stopAnimation()
                activity.hideLimitAndPauseBeep()
                activity.limitReached.visibility = View.GONE
                if (controller.sending) controller.finishSending(activity.cmdClass.stopCmd)
            }

            MotionEvent.ACTION_MOVE -> {
                view.setBackgroundResource(downDrawableId)
                if (controller.responded) {
                    activity.stopAnimation()
                    activity.playBeep()
                }
            }
        }
        // Returning true consumes every event, including ACTION_DOWN, so this listener keeps
        // receiving the move, up and cancel events of the gesture.
        return true
    }

}
