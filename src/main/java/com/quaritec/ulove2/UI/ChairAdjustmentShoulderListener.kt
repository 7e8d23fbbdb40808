package com.quaritec.ulove2.UI

import app.model.state.ShoulderDetection

class ChairAdjustmentShoulderListener(private val activity: ChairAdjustmentActivity): (ShoulderDetection?) -> Unit{
    override fun invoke(sd: ShoulderDetection?) {
        handleShoulderState(sd)
    }

    fun handleShoulderState(sd: ShoulderDetection?) {
        sd?.let {
            when (it) {
                ShoulderDetection.SHOULDER_DETECTED -> {
                    // Realtime status opens only if the dialog is both active and ready and the
                    // first command byte is non-zero; in any other case the views are reset.
                    if (activity.showNoInternetDialog().isActive() && activity.showNoInternetDialog().isReady() && activity.commandBytes[0] != 0.toByte()) {
                        // "Shoulder Detected"
                        activity.openRealtimeStatus()
                    } else {
                        activity.resetViews()
                    }
                }

                ShoulderDetection.SHOULDER_NOT_DETECTED -> {
                    // "Shoulder Not Detected"
                    if (activity.showNoInternetDialog().isActive()) {
                        activity.showShoulderAdjustFragment()
                    }

                    // autoResend may hold null, which is checked before the cast to Boolean. When
                    // it is true, the shoulder command is written again for another detection try.
                    if (activity.showNoInternetDialog().autoResend().getValue() != null) {
                        if (activity.showNoInternetDialog().autoResend().getValue() as Boolean) {
                            activity.bleClass.commandWriter().write(activity.showMuteNotification().shoulderCommand())
                        }
                    }
                }

                else -> {
                }
            }
        }
    }
}
