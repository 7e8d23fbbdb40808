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
        Timber.d("CurrentRunningProgram ${state?.currentRunningProgram}")
        Timber.d("ZeroGravityPosition ${state?.zeroGravityPosition}")
        Timber.d("ComfortPosition ${state?.comfortPosition}")
        Timber.d("UprightPosition ${state?.uprightPosition}")

        val zeroGravityController = activity.zeroGravityControl
        // The !! makes a null state throw here; the earlier log lines use ?. and accept null.
        zeroGravityController.isResponded = state?.zeroGravityPosition!! == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED
        val comfortController = activity.comfortControl
        comfortController.isResponded = state.comfortPosition == ComfortArrival.COMFORT_ARRIVED
        val uprightController = activity.uprightHandler
        uprightController.isResponded = state.uprightPosition == UprightArrival.UPRIGHT_ARRIVED
        val backRestUpController = activity.backRestUpHandler
        backRestUpController.isResponded = state.backRestUpState == ReachState.REACHED
        val backRestDownController = activity.backRestDownHandler
        backRestDownController.isResponded = state.backRestDownState == ReachState.REACHED
        val footRestInController = activity.footRestInHandler
        // Foot-rest-in counts as arrived when either the in state or the retract state is REACHED.
        footRestInController.isResponded = state.footRestInState == ReachState.REACHED || state.footRestRetractState == ReachState.REACHED
        val footRestOutController = activity.footRestOutHandler
        footRestOutController.isResponded = state.footRestOutState == ReachState.REACHED
        // The flags are all set before any stop is sent, so each finishSending call sees this
        // update's full state. A controller stops only while it is still sending, so a later
        // update with the same state sends no second stop.
        if (zeroGravityController.isResponded && zeroGravityController.isSending)
            zeroGravityController.finishSending(activity.showMuteNotification().stopCommand())
        if (comfortController.isResponded && comfortController.isSending)
            comfortController.finishSending(activity.showMuteNotification().stopCommand())
        if (uprightController.isResponded && uprightController.isSending)
            uprightController.finishSending(activity.showMuteNotification().stopCommand())
        if (backRestUpController.isResponded && backRestUpController.isSending)
            backRestUpController.finishSending(activity.showMuteNotification().stopCommand())
        if (backRestDownController.isResponded && backRestDownController.isSending)
            backRestDownController.finishSending(activity.showMuteNotification().stopCommand())
        if (footRestInController.isResponded && footRestInController.isSending)
            footRestInController.finishSending(activity.showMuteNotification().stopCommand())
        if (footRestOutController.isResponded && footRestOutController.isSending)
            footRestOutController.finishSending(activity.showMuteNotification().stopCommand())
    }
}
