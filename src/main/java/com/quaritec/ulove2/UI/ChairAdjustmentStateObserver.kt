/*
 * Keeps the chair adjustment controls in step with the chair's reported state. Each time the
 * observed ChairViewModel changes, it logs the positions and sets the responded flag of seven
 * CommandSender controllers from an arrival or reach state. It then finishes sending with the stop
 * command for any controller that has responded while still sending. All flags are set before any
 * check, so each check sees the newest state.
 */
package com.quaritec.ulove2.UI

import timber.log.Timber
import androidx.lifecycle.Observer
import app.viewmodel.ChairViewModel
import app.model.state.ComfortArrival
import app.model.state.ReachState
import app.model.state.UprightArrival
import app.model.state.ZeroGravityArrival
class ChairAdjustmentStateObserver(private val activity: ChairAdjustmentActivity) : Observer<ChairViewModel?> {
    override fun onChanged(state: ChairViewModel?) {
        Timber.d("CurrentRunningProgram ${state?.powerState}")
        Timber.d("ZeroGravityPosition ${state?.zeroGravity}")
        Timber.d("ComfortPosition ${state?.comfort}")
        Timber.d("UprightPosition ${state?.uprightState}")

        val zeroGravityController = activity.zeroGravityControl
        // A null state throws here at the !!, so the lines below use state as non-null.
        zeroGravityController.responded = state?.zeroGravity!! == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED
        val comfortController = activity.comfortControl
        comfortController.responded = state.comfort == ComfortArrival.COMFORT_ARRIVED
        val uprightController = activity.uprightLongPressHandler
        uprightController.responded = state.uprightState == UprightArrival.UPRIGHT_ARRIVED
        val backRestUpController = activity.backRestUpLongPressHandler
        backRestUpController.responded = state.hipReach == ReachState.REACHED
        val backRestDownController = activity.backRestDownLongPressHandler
        backRestDownController.responded = state.neckReach == ReachState.REACHED
        val footRestInController = activity.footRestInLongPressHandler
        // Foot rest in counts as reached when either shoulderReach or stretchReach is REACHED, so
        // stretchReach REACHED alone gives true.
        footRestInController.responded = state.shoulderReach == ReachState.REACHED || state.stretchReach == ReachState.REACHED
        val footRestOutController = activity.footRestOutLongPressHandler
        footRestOutController.responded = state.armReach == ReachState.REACHED
        // Only a controller that is still sending gets the stop command; one that has responded
        // but is not sending is left as it is.
        if (zeroGravityController.responded && zeroGravityController.sending)
            zeroGravityController.finishSending(activity.cmdClass.stopCmd)
        if (comfortController.responded && comfortController.sending)
            comfortController.finishSending(activity.cmdClass.stopCmd)
        if (uprightController.responded && uprightController.sending)
            uprightController.finishSending(activity.cmdClass.stopCmd)
        if (backRestUpController.responded && backRestUpController.sending)
            backRestUpController.finishSending(activity.cmdClass.stopCmd)
        if (backRestDownController.responded && backRestDownController.sending)
            backRestDownController.finishSending(activity.cmdClass.stopCmd)
        if (footRestInController.responded && footRestInController.sending)
            footRestInController.finishSending(activity.cmdClass.stopCmd)
        if (footRestOutController.responded && footRestOutController.sending)
            footRestOutController.finishSending(activity.cmdClass.stopCmd)
    }
}
