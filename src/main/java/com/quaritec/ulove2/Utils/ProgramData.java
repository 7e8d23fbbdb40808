/*
 * Holds one massage session's record: text fields for the program, device and times, a duration,
 * and a long set of int counters, one per adjustment setting. reset finds its targets by
 * reflection and zeroes every public non-static int field, so a counter added as a new public int
 * field is cleared with no other change. resetDaily and resetDailyCounts both do exactly what
 * reset does.
 */
package com.quaritec.ulove2.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The usage record of one massage session and the daily adjustment counters. The counters are
 * public int fields named like the adjustment they count (for example torso_rolling_off): the
 * screens and the Gson adapters find them by name through getField.
 */
public class ProgramData {
    /**
     * Text fields that identify the session and its device; reset leaves them as they are, so a
     * reused record keeps them.
     */
    public String programName, name, serialNumber, bluetoothId, startTime, endTime, sessionKey, timestamp;
    public int duration;

    /**
     * Each counter's name is the string other code looks up, so renaming a field breaks every
     * lookup by its old name.
     */
    public int airbags_lower_high, airbags_lower_low, airbags_lower_off, airbags_thigh_high,
            airbags_thigh_low, airbags_thigh_off, airbags_upper_high, airbags_upper_low, airbags_upper_off;
    public int auto_airbags_high, auto_airbags_low, auto_legs_off, auto_legs_on, auto_lumbar_strength_1,
            auto_lumbar_strength_2, auto_lumbar_strength_3, auto_lumbar_strength_4, auto_lumbar_strength_5,
            auto_lumbar_strength_6, auto_lumbar_strength_7, auto_shoulder_strength_1,
            auto_shoulder_strength_2, auto_shoulder_strength_3, auto_shoulder_strength_4,
            auto_shoulder_strength_5, auto_shoulder_strength_6, auto_shoulder_strength_7,
            auto_vibration_off, auto_vibration_on, auto_warmair_back, auto_warmair_back_legs,
            auto_warmair_legs, auto_warmair_off;
    public int butt_kneading_off, butt_kneading_on, butt_rolling_off, butt_rolling_on;
    public int legs_calf_auto, legs_calf_high, legs_calf_low, legs_calf_off, legs_feet_auto,
            legs_feet_high, legs_feet_low, legs_feet_off, legs_vibration_auto, legs_vibration_high,
            legs_vibration_low, legs_vibration_off, legs_warmair_off, legs_warmair_on;
    public int torso_direction_down, torso_direction_up, torso_lumbar_strength_1, torso_lumbar_strength_2,
            torso_lumbar_strength_3, torso_lumbar_strength_4, torso_lumbar_strength_5,
            torso_lumbar_strength_6, torso_lumbar_strength_7, torso_rolling_full, torso_rolling_off,
            torso_rolling_partial, torso_shoulder_strength_1, torso_shoulder_strength_2,
            torso_shoulder_strength_3, torso_shoulder_strength_4, torso_shoulder_strength_5,
            torso_shoulder_strength_6, torso_shoulder_strength_7, torso_speed_auto, torso_speed_high,
            torso_speed_low, torso_type_dual, torso_type_knead, torso_type_off, torso_type_tap,
            torso_warmair_high, torso_warmair_low, torso_warmair_off, torso_width_auto, torso_width_mid,
            torso_width_narrow, torso_width_wide;
    public int vgrip_duration_2s, vgrip_duration_4s, vgrip_duration_off, vgrip_power_off, vgrip_power_on,
            vgrip_speed_high, vgrip_speed_low, vgrip_strength_1, vgrip_strength_2, vgrip_strength_3,
            vgrip_strength_4, vgrip_strength_5, vgrip_strength_6, vgrip_strength_7, vgrip_warmair_high,
            vgrip_warmair_low, vgrip_warmair_off;

    /**
     * Sets every counter and the duration back to 0; the record's text fields stay.
     */
    public void reset() {
        // getFields lists only public fields, so a private or protected int counter would never be
        // zeroed here.
        for (Field field : getClass().getFields()) {
            // The int.class test skips the String fields and any boxed Integer; the static check
            // keeps a shared static int from being overwritten on every reset.
            if (field.getType() == int.class && !Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setInt(this, 0);
                } catch (IllegalAccessException e) {
                    // These public non-final fields allow the write, so a failure is rethrown
                    // unchecked instead of being declared by reset.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Clears the counters and duration exactly as reset does; the text fields stay.
     */
    public void resetDaily() {
        reset();
    }

    public void resetDailyCounts() {
        reset();
    }
}
