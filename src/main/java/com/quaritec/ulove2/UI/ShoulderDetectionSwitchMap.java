/*
 * Maps each shoulder detection state to a case number for switch statements through its ordinal.
 * Detected maps to 1 and not detected maps to 2. Any other constant stays 0, the array's default.
 */
package com.quaritec.ulove2.UI;

import app.model.state.ShoulderDetection;

public final class ShoulderDetectionSwitchMap {
    public static final int[] $SwitchMap$core$device$app$chair$data$state$ShoulderDetectionState = new int[ShoulderDetection.values().length];

    static {
        $SwitchMap$core$device$app$chair$data$state$ShoulderDetectionState[ShoulderDetection.SHOULDER_DETECTED.ordinal()] = 1;
        $SwitchMap$core$device$app$chair$data$state$ShoulderDetectionState[ShoulderDetection.SHOULDER_NOT_DETECTED.ordinal()] = 2;
    }
}
