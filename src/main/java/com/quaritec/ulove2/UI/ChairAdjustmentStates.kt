package com.quaritec.ulove2.UI

/** How the link to the chair stands, as ChairAdjustmentActivity logs it. */
enum class MassageStates {
    BLE_COMMAND_SENT_WITH_SUCCESS,
    BLE_COMMAND_SENT_WITH_FAILURE,
    SERVICE_IN_UNKNOWN_STATE
}

/** limit is the animation id of ChairAdjustmentActivity.startChairAnimation (1 to 7, 0 none). */
enum class ShoulderState(val limit: Int) {
    MOTOR_My_GOING_UP(3),
    MOTOR_GOING_UP(4),
    MOTOR_GOING_DOWN(5),
    MANUAL_MODE(2),
    MANUAL_MODE_LIMIT_REACHED(2),
    PROGRAM_EXECUTING(1),
    PROGRAM_EXECUTING_LIMIT_REACHED(1),
    MOTOR_STOPPED(0)
}

data class ShoulderControl(val current: ShoulderState)

enum class StatusValue {
    UPRIGHT,
    ALL_DOWN,
    FOOT_UP_BACK_DOWN,
    BACK_UP_FOOT_IN,
    NONE
}

data class StatusControl(val value: StatusValue)
