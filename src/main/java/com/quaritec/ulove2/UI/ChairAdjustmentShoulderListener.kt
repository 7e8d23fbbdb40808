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
                    // Realtime status opens only while a program runs with the shoulder detected
                    // and the first command byte is non-zero; in any other case the views are reset.
                    if (activity.massageChairVm.isProgramRunning && activity.massageChairVm.isShoulderDetected && activity.commandBytes[0] != 0.toByte()) {
                        // "Shoulder Detected"
                        activity.openRealtimeStatus()
                    } else {
                        activity.resetViews()
                    }
                }

                ShoulderDetection.SHOULDER_NOT_DETECTED -> {
                    // "Shoulder Not Detected"
                    if (activity.massageChairVm.isProgramRunning) {
                        activity.showShoulderAdjustFragment()
                    }

                    // stopOnShoulderMiss may hold null, which is checked before the cast to Boolean.
                    // When it is true, the stop command is written, as BaseMassageActivity does.
                    if (activity.massageChairVm.stopOnShoulderMiss.value != null) {
                        if (activity.massageChairVm.stopOnShoulderMiss.value as Boolean) {
                            activity.simpleBleClass.sessionManager.addCommand(activity.cmdClass.stopCmd)
                        }
                    }
                }

                else -> {
                }
            }
        }
    }
}
