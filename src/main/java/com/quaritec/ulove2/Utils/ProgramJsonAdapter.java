package com.quaritec.ulove2.Utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that writes a ProgramData to a flat JSON object and reads one back. Every key
 * written by write() must match the name of a public field on ProgramData, because read() looks
 * fields up by key name.
 */
public class ProgramJsonAdapter extends TypeAdapter<ProgramData> {

    @Override
    public void write(JsonWriter jsonWriter, ProgramData programData) throws IOException {
        jsonWriter.n();
        jsonWriter.b("programId").d(programData.programId);
        jsonWriter.b("productSerialNo").d(programData.productSerialNo);
        jsonWriter.b("startTime").d(programData.startTime);
        jsonWriter.b("endTime").d(programData.endTime);
        jsonWriter.b("bluetoothId").d(programData.bluetoothId);
        // From here on, every setting is written as its String.valueOf text (for example 3 becomes
        // "3"). read() turns these back with Integer.valueOf, so the fields must hold integer
        // values.
        jsonWriter.b("airbags_lower_off").d(String.valueOf(programData.airbagsLowerOff));
        jsonWriter.b("airbags_lower_low").d(String.valueOf(programData.airbagsLowerLow));
        jsonWriter.b("airbags_lower_high").d(String.valueOf(programData.airbagsLowerHigh));
        jsonWriter.b("airbags_thigh_off").d(String.valueOf(programData.airbagsThighOff));
        jsonWriter.b("airbags_thigh_low").d(String.valueOf(programData.airbagsThighLow));
        jsonWriter.b("airbags_thigh_high").d(String.valueOf(programData.airbagsThighHigh));
        jsonWriter.b("airbags_upper_off").d(String.valueOf(programData.airbagsUpperOff));
        jsonWriter.b("airbags_upper_low").d(String.valueOf(programData.airbagsUpperLow));
        jsonWriter.b("airbags_upper_high").d(String.valueOf(programData.airbagsUpperHigh));
        jsonWriter.b("butt_kneading_off").d(String.valueOf(programData.buttKneadingOff));
        jsonWriter.b("butt_kneading_on").d(String.valueOf(programData.buttKneadingOn));
        jsonWriter.b("butt_rolling_off").d(String.valueOf(programData.buttRollingOff));
        jsonWriter.b("butt_rolling_on").d(String.valueOf(programData.buttRollingOn));
        jsonWriter.b("legs_feet_off").d(String.valueOf(programData.legsFeetOff));
        jsonWriter.b("legs_feet_auto").d(String.valueOf(programData.legsFeetAuto));
        jsonWriter.b("legs_feet_low").d(String.valueOf(programData.legsFeetLow));
        jsonWriter.b("legs_feet_high").d(String.valueOf(programData.legsFeetHigh));
        jsonWriter.b("legs_calf_off").d(String.valueOf(programData.legsCalfOff));
        jsonWriter.b("legs_calf_auto").d(String.valueOf(programData.legsCalfAuto));
        jsonWriter.b("legs_calf_low").d(String.valueOf(programData.legsCalfLow));
        jsonWriter.b("legs_calf_high").d(String.valueOf(programData.legsCalfHigh));
        jsonWriter.b("legs_vibration_off").d(String.valueOf(programData.legsVibrationOff));
        jsonWriter.b("legs_vibration_auto").d(String.valueOf(programData.legsVibrationAuto));
        jsonWriter.b("legs_vibration_low").d(String.valueOf(programData.legsVibrationLow));
        jsonWriter.b("legs_vibration_high").d(String.valueOf(programData.legsVibrationHigh));
        jsonWriter.b("legs_warmair_on").d(String.valueOf(programData.legsWarmairOn));
        jsonWriter.b("legs_warmair_off").d(String.valueOf(programData.legsWarmairOff));
        jsonWriter.b("torso_direction_down").d(String.valueOf(programData.torsoDirectionDown));
        jsonWriter.b("torso_direction_up").d(String.valueOf(programData.torsoDirectionUp));
        jsonWriter.b("torso_lumbar_strength_1").d(String.valueOf(programData.torsoLumbarStrength1));
        jsonWriter.b("torso_lumbar_strength_2").d(String.valueOf(programData.torsoLumbarStrength2));
        jsonWriter.b("torso_lumbar_strength_3").d(String.valueOf(programData.torsoLumbarStrength3));
        jsonWriter.b("torso_lumbar_strength_4").d(String.valueOf(programData.torsoLumbarStrength4));
        jsonWriter.b("torso_lumbar_strength_5").d(String.valueOf(programData.torsoLumbarStrength5));
        jsonWriter.b("torso_lumbar_strength_6").d(String.valueOf(programData.torsoLumbarStrength6));
        jsonWriter.b("torso_lumbar_strength_7").d(String.valueOf(programData.torsoLumbarStrength7));
        jsonWriter.b("torso_rolling_off").d(String.valueOf(programData.torsoRollingOff));
        jsonWriter.b("torso_rolling_partial").d(String.valueOf(programData.torsoRollingPartial));
        jsonWriter.b("torso_rolling_full").d(String.valueOf(programData.torsoRollingFull));
        jsonWriter.b("torso_shoulder_strength_1").d(String.valueOf(programData.torsoShoulderStrength1));
        jsonWriter.b("torso_shoulder_strength_2").d(String.valueOf(programData.torsoShoulderStrength2));
        jsonWriter.b("torso_shoulder_strength_3").d(String.valueOf(programData.torsoShoulderStrength3));
        jsonWriter.b("torso_shoulder_strength_4").d(String.valueOf(programData.torsoShoulderStrength4));
        jsonWriter.b("torso_shoulder_strength_5").d(String.valueOf(programData.torsoShoulderStrength5));
        jsonWriter.b("torso_shoulder_strength_6").d(String.valueOf(programData.torsoShoulderStrength6));
        jsonWriter.b("torso_shoulder_strength_7").d(String.valueOf(programData.torsoShoulderStrength7));
        jsonWriter.b("torso_speed_auto").d(String.valueOf(programData.torsoSpeedAuto));
        jsonWriter.b("torso_speed_low").d(String.valueOf(programData.torsoSpeedLow));
        jsonWriter.b("torso_speed_high").d(String.valueOf(programData.torsoSpeedHigh));
        jsonWriter.b("torso_type_off").d(String.valueOf(programData.torsoTypeOff));
        jsonWriter.b("torso_type_knead").d(String.valueOf(programData.torsoTypeKnead));
        jsonWriter.b("torso_type_tap").d(String.valueOf(programData.torsoTypeTap));
        jsonWriter.b("torso_type_dual").d(String.valueOf(programData.torsoTypeDual));
        jsonWriter.b("torso_warmair_off").d(String.valueOf(programData.torsoWarmairOff));
        jsonWriter.b("torso_warmair_low").d(String.valueOf(programData.torsoWarmairLow));
        jsonWriter.b("torso_warmair_high").d(String.valueOf(programData.torsoWarmairHigh));
        jsonWriter.b("torso_width_auto").d(String.valueOf(programData.torsoWidthAuto));
        jsonWriter.b("torso_width_mid").d(String.valueOf(programData.torsoWidthMid));
        jsonWriter.b("torso_width_narrow").d(String.valueOf(programData.torsoWidthNarrow));
        jsonWriter.b("torso_width_wide").d(String.valueOf(programData.torsoWidthWide));
        jsonWriter.b("vgrip_duration_off").d(String.valueOf(programData.vgripDurationOff));
        jsonWriter.b("vgrip_duration_2s").d(String.valueOf(programData.vgripDuration2s));
        jsonWriter.b("vgrip_duration_4s").d(String.valueOf(programData.vgripDuration4s));
        jsonWriter.b("vgrip_power_off").d(String.valueOf(programData.vgripPowerOff));
        jsonWriter.b("vgrip_power_on").d(String.valueOf(programData.vgripPowerOn));
        jsonWriter.b("vgrip_speed_low").d(String.valueOf(programData.vgripSpeedLow));
        jsonWriter.b("vgrip_speed_high").d(String.valueOf(programData.vgripSpeedHigh));
        jsonWriter.b("vgrip_strength_1").d(String.valueOf(programData.vgripStrength1));
        jsonWriter.b("vgrip_strength_2").d(String.valueOf(programData.vgripStrength2));
        jsonWriter.b("vgrip_strength_3").d(String.valueOf(programData.vgripStrength3));
        jsonWriter.b("vgrip_strength_4").d(String.valueOf(programData.vgripStrength4));
        jsonWriter.b("vgrip_strength_5").d(String.valueOf(programData.vgripStrength5));
        jsonWriter.b("vgrip_strength_6").d(String.valueOf(programData.vgripStrength6));
        jsonWriter.b("vgrip_strength_7").d(String.valueOf(programData.vgripStrength7));
        jsonWriter.b("vgrip_warmair_off").d(String.valueOf(programData.vgripWarmairOff));
        jsonWriter.b("vgrip_warmair_low").d(String.valueOf(programData.vgripWarmairLow));
        jsonWriter.b("vgrip_warmair_high").d(String.valueOf(programData.vgripWarmairHigh));
        // The keys are written in a fixed order, but read() does not depend on that order.
        jsonWriter.b("program_duration").d(String.valueOf(programData.programDuration));
        jsonWriter.p();
    }

    @Override
    public ProgramData read(JsonReader jsonReader){
        // Starts from a fresh instance. Any field whose key is absent from the JSON keeps its
        // default value.
        ProgramData programData = new ProgramData();

        jsonReader.n();
        while (jsonReader.s()) {
            String type = jsonReader.z();
            // programId is the only key kept as raw text. Every other key goes through the
            // reflective path below.
            if (type.equals("programId")) {
                programData.programId = jsonReader.B();
            } else {
                // every other key is set by reflection on the integer field of the same name
                try {
                    // getField only finds public fields. An unknown key, or a value that is not an
                    // integer such as "abc", throws here.
                    programData.getClass().getField(type).set(programData, Integer.valueOf(jsonReader.B()));
                } catch (Exception e) {
                    // Any failure on one key is printed and skipped, so the loop goes on with the
                    // remaining keys. The result may therefore be partly filled.
                    e.printStackTrace();
                }
            }
        }
        jsonReader.q();
        return programData;
    }
}
