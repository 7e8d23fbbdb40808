package com.quaritec.ulove2.UI;

import app.model.state.ShoulderDetection;

/**
 * Maps ShoulderDetection ordinals to switch case numbers (detected 1, not detected 2), so a switch
 * keeps working if the enum's order changes.
 */
class ShoulderStateSwitchMap{
    static final int[] $SwitchMap$app$chair$control$ble$device$state$ShoulderPosition = new int[ShoulderDetection.values().length];

    static {
        // Each entry is guarded on its own, so a removed constant leaves its slot at 0 and does
        // not break the others.
        try {
            $SwitchMap$app$chair$control$ble$device$state$ShoulderPosition[ShoulderDetection.SHOULDER_DETECTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$app$chair$control$ble$device$state$ShoulderPosition[ShoulderDetection.SHOULDER_NOT_DETECTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
