/*
 * Holds two ordinal-to-case tables for switch statements, one for shoulder detection and one for
 * setting status. In each table the first listed constant maps to 1, the second to 2, and any
 * other constant to 0.
 */
package com.quaritec.ulove2.UI;

import app.model.state.SettingStatus;
import app.model.state.ShoulderDetection;

class ShoulderSettingSwitchMap {
    static final int[] $SwitchMap$core$device$app$chair$data$state$ShoulderDetectionState = new int[ShoulderDetection.values().length];
    static final int[] $SwitchMap$core$device$app$chair$data$state$SettingState;

    static {
        // Each entry is set in its own try, so a NoSuchFieldError for one constant leaves only
        // that slot at 0. It does not stop the class from loading.
        try {
            $SwitchMap$core$device$app$chair$data$state$ShoulderDetectionState[ShoulderDetection.SHOULDER_DETECTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$core$device$app$chair$data$state$ShoulderDetectionState[ShoulderDetection.SHOULDER_NOT_DETECTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        // This table is created before any of its entries are written, so its slots start at 0
        // like the first table's.
        $SwitchMap$core$device$app$chair$data$state$SettingState = new int[SettingStatus.values().length];
        try {
            $SwitchMap$core$device$app$chair$data$state$SettingState[SettingStatus.SETTING_BUSY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$core$device$app$chair$data$state$SettingState[SettingStatus.SETTING_END.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
