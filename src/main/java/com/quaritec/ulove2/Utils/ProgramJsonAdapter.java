/*
 * Converts a ProgramData to and from one flat JSON object through Gson's streaming API. write()
 * emits a fixed sequence of name/value pairs, most of them settings turned into strings. read()
 * accepts keys in any order, copies programId into programName and assigns every other key by
 * reflection to the ProgramData field of the same name, parsing its text as an Integer. When the
 * lookup, the parse or the assignment fails, the stack trace is printed and that key is passed
 * over, so a partly filled object is still returned.
 */
package com.quaritec.ulove2.Utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that writes a ProgramData to a flat JSON object and reads one back. Every setting
 * key written by write() must match the name of a public field on ProgramData, because read()
 * looks fields up by key name.
 */
public class ProgramJsonAdapter extends TypeAdapter<ProgramData> {

    /**
     * Emits the settings in a fixed order; read() matches by key rather than position, so a new
     * entry may go anywhere in this list.
     */
    @Override
    public void write(JsonWriter jsonWriter, ProgramData programData) throws IOException {
        // Opens the single object that read() expects; there is no nesting, every pair sits at top
        // level until endObject() closes it.
        jsonWriter.beginObject();
        // The JSON key is programId but the value is programName, the same pairing read()
        // reverses, so a round trip restores programName.
        jsonWriter.name("programId").value(programData.programName);
        // These four values go to JsonWriter.value without conversion, so each is written in
        // whichever JSON type the value overload for its field's Java type produces.
        jsonWriter.name("productSerialNo").value(programData.serialNumber);
        jsonWriter.name("startTime").value(programData.startTime);
        jsonWriter.name("endTime").value(programData.endTime);
        jsonWriter.name("bluetoothId").value(programData.bluetoothId);
        // From here on each setting goes through String.valueOf and is written as a JSON string,
        // so a value of 2 becomes "2"; read() turns it back with Integer.valueOf, which means a
        // setting round-trips only when it holds an integer. The lower, thigh and upper airbag
        // zones each get an off, low and high key.
        jsonWriter.name("airbags_lower_off").value(String.valueOf(programData.airbags_lower_off));
        jsonWriter.name("airbags_lower_low").value(String.valueOf(programData.airbags_lower_low));
        jsonWriter.name("airbags_lower_high").value(String.valueOf(programData.airbags_lower_high));
        jsonWriter.name("airbags_thigh_off").value(String.valueOf(programData.airbags_thigh_off));
        jsonWriter.name("airbags_thigh_low").value(String.valueOf(programData.airbags_thigh_low));
        jsonWriter.name("airbags_thigh_high").value(String.valueOf(programData.airbags_thigh_high));
        jsonWriter.name("airbags_upper_off").value(String.valueOf(programData.airbags_upper_off));
        jsonWriter.name("airbags_upper_low").value(String.valueOf(programData.airbags_upper_low));
        jsonWriter.name("airbags_upper_high").value(String.valueOf(programData.airbags_upper_high));
        // Buttock kneading and rolling each have just two keys, off and on.
        jsonWriter.name("butt_kneading_off").value(String.valueOf(programData.butt_kneading_off));
        jsonWriter.name("butt_kneading_on").value(String.valueOf(programData.butt_kneading_on));
        jsonWriter.name("butt_rolling_off").value(String.valueOf(programData.butt_rolling_off));
        jsonWriter.name("butt_rolling_on").value(String.valueOf(programData.butt_rolling_on));
        // Feet, calf and vibration for the legs each get four keys: off, auto, low and high.
        jsonWriter.name("legs_feet_off").value(String.valueOf(programData.legs_feet_off));
        jsonWriter.name("legs_feet_auto").value(String.valueOf(programData.legs_feet_auto));
        jsonWriter.name("legs_feet_low").value(String.valueOf(programData.legs_feet_low));
        jsonWriter.name("legs_feet_high").value(String.valueOf(programData.legs_feet_high));
        jsonWriter.name("legs_calf_off").value(String.valueOf(programData.legs_calf_off));
        jsonWriter.name("legs_calf_auto").value(String.valueOf(programData.legs_calf_auto));
        jsonWriter.name("legs_calf_low").value(String.valueOf(programData.legs_calf_low));
        jsonWriter.name("legs_calf_high").value(String.valueOf(programData.legs_calf_high));
        jsonWriter.name("legs_vibration_off").value(String.valueOf(programData.legs_vibration_off));
        jsonWriter.name("legs_vibration_auto").value(String.valueOf(programData.legs_vibration_auto));
        jsonWriter.name("legs_vibration_low").value(String.valueOf(programData.legs_vibration_low));
        jsonWriter.name("legs_vibration_high").value(String.valueOf(programData.legs_vibration_high));
        // Unlike the other two-state groups, the legs warm-air pair is written on before off; the
        // sequence has no effect on reading.
        jsonWriter.name("legs_warmair_on").value(String.valueOf(programData.legs_warmair_on));
        jsonWriter.name("legs_warmair_off").value(String.valueOf(programData.legs_warmair_off));
        jsonWriter.name("torso_direction_down").value(String.valueOf(programData.torso_direction_down));
        jsonWriter.name("torso_direction_up").value(String.valueOf(programData.torso_direction_up));
        // Lumbar strength, like shoulder strength and vgrip strength below, is spread over seven
        // keys numbered 1 to 7, each written separately.
        jsonWriter.name("torso_lumbar_strength_1").value(String.valueOf(programData.torso_lumbar_strength_1));
        jsonWriter.name("torso_lumbar_strength_2").value(String.valueOf(programData.torso_lumbar_strength_2));
        jsonWriter.name("torso_lumbar_strength_3").value(String.valueOf(programData.torso_lumbar_strength_3));
        jsonWriter.name("torso_lumbar_strength_4").value(String.valueOf(programData.torso_lumbar_strength_4));
        jsonWriter.name("torso_lumbar_strength_5").value(String.valueOf(programData.torso_lumbar_strength_5));
        jsonWriter.name("torso_lumbar_strength_6").value(String.valueOf(programData.torso_lumbar_strength_6));
        jsonWriter.name("torso_lumbar_strength_7").value(String.valueOf(programData.torso_lumbar_strength_7));
        // Rolling has three keys, off, partial and full, rather than the low/high pattern used
        // elsewhere.
        jsonWriter.name("torso_rolling_off").value(String.valueOf(programData.torso_rolling_off));
        jsonWriter.name("torso_rolling_partial").value(String.valueOf(programData.torso_rolling_partial));
        jsonWriter.name("torso_rolling_full").value(String.valueOf(programData.torso_rolling_full));
        jsonWriter.name("torso_shoulder_strength_1").value(String.valueOf(programData.torso_shoulder_strength_1));
        jsonWriter.name("torso_shoulder_strength_2").value(String.valueOf(programData.torso_shoulder_strength_2));
        jsonWriter.name("torso_shoulder_strength_3").value(String.valueOf(programData.torso_shoulder_strength_3));
        jsonWriter.name("torso_shoulder_strength_4").value(String.valueOf(programData.torso_shoulder_strength_4));
        jsonWriter.name("torso_shoulder_strength_5").value(String.valueOf(programData.torso_shoulder_strength_5));
        jsonWriter.name("torso_shoulder_strength_6").value(String.valueOf(programData.torso_shoulder_strength_6));
        jsonWriter.name("torso_shoulder_strength_7").value(String.valueOf(programData.torso_shoulder_strength_7));
        jsonWriter.name("torso_speed_auto").value(String.valueOf(programData.torso_speed_auto));
        jsonWriter.name("torso_speed_low").value(String.valueOf(programData.torso_speed_low));
        jsonWriter.name("torso_speed_high").value(String.valueOf(programData.torso_speed_high));
        // Massage type has four keys: off, knead, tap and dual.
        jsonWriter.name("torso_type_off").value(String.valueOf(programData.torso_type_off));
        jsonWriter.name("torso_type_knead").value(String.valueOf(programData.torso_type_knead));
        jsonWriter.name("torso_type_tap").value(String.valueOf(programData.torso_type_tap));
        jsonWriter.name("torso_type_dual").value(String.valueOf(programData.torso_type_dual));
        jsonWriter.name("torso_warmair_off").value(String.valueOf(programData.torso_warmair_off));
        jsonWriter.name("torso_warmair_low").value(String.valueOf(programData.torso_warmair_low));
        jsonWriter.name("torso_warmair_high").value(String.valueOf(programData.torso_warmair_high));
        // Width is written as auto, mid, narrow, wide, not in size order; read() does not depend
        // on the order.
        jsonWriter.name("torso_width_auto").value(String.valueOf(programData.torso_width_auto));
        jsonWriter.name("torso_width_mid").value(String.valueOf(programData.torso_width_mid));
        jsonWriter.name("torso_width_narrow").value(String.valueOf(programData.torso_width_narrow));
        jsonWriter.name("torso_width_wide").value(String.valueOf(programData.torso_width_wide));
        // The vgrip keys cover duration (off, 2s, 4s), power, speed, seven strength levels and
        // warm air, in that order.
        jsonWriter.name("vgrip_duration_off").value(String.valueOf(programData.vgrip_duration_off));
        jsonWriter.name("vgrip_duration_2s").value(String.valueOf(programData.vgrip_duration_2s));
        jsonWriter.name("vgrip_duration_4s").value(String.valueOf(programData.vgrip_duration_4s));
        jsonWriter.name("vgrip_power_off").value(String.valueOf(programData.vgrip_power_off));
        jsonWriter.name("vgrip_power_on").value(String.valueOf(programData.vgrip_power_on));
        jsonWriter.name("vgrip_speed_low").value(String.valueOf(programData.vgrip_speed_low));
        jsonWriter.name("vgrip_speed_high").value(String.valueOf(programData.vgrip_speed_high));
        jsonWriter.name("vgrip_strength_1").value(String.valueOf(programData.vgrip_strength_1));
        jsonWriter.name("vgrip_strength_2").value(String.valueOf(programData.vgrip_strength_2));
        jsonWriter.name("vgrip_strength_3").value(String.valueOf(programData.vgrip_strength_3));
        jsonWriter.name("vgrip_strength_4").value(String.valueOf(programData.vgrip_strength_4));
        jsonWriter.name("vgrip_strength_5").value(String.valueOf(programData.vgrip_strength_5));
        jsonWriter.name("vgrip_strength_6").value(String.valueOf(programData.vgrip_strength_6));
        jsonWriter.name("vgrip_strength_7").value(String.valueOf(programData.vgrip_strength_7));
        jsonWriter.name("vgrip_warmair_off").value(String.valueOf(programData.vgrip_warmair_off));
        jsonWriter.name("vgrip_warmair_low").value(String.valueOf(programData.vgrip_warmair_low));
        jsonWriter.name("vgrip_warmair_high").value(String.valueOf(programData.vgrip_warmair_high));
        jsonWriter.name("program_duration").value(String.valueOf(programData.duration));
        // Closes the object opened at the top, so the output is one complete JSON object.
        jsonWriter.endObject();
    }

    /**
     * Builds a fresh ProgramData and fills only the keys present; a field whose key is absent
     * keeps the value the no-argument constructor leaves in it.
     */
    @Override
    public ProgramData read(JsonReader jsonReader) throws IOException {
        ProgramData programData = new ProgramData();

        // The next token must be an object start; an array or a primitive makes beginObject throw
        // IllegalStateException.
        jsonReader.beginObject();
        // Loops once per key until the closing brace; a key that appears twice is applied twice,
        // so its last value wins.
        while (jsonReader.hasNext()) {
            String type = jsonReader.nextName();
            // programId is the one key not parsed as a number, since it carries the program name
            // as text.
            if (type.equals("programId")) {
                programData.programName = jsonReader.nextString();
            } else {
                // every other key is set by reflection on the integer field of the same name
                try {
                    // The value is consumed before the field lookup, so when getField, the parse
                    // or set fails below, the reader has already moved past this value and the
                    // loop stays aligned on the next name. nextString also accepts an unquoted
                    // JSON number and returns its text.
                    String value = jsonReader.nextString();
                    // getField finds public fields only, inherited ones included. Integer.valueOf
                    // throws NumberFormatException on text such as "1.5" or "", and set unboxes
                    // the Integer for an int field but throws for a field of an unrelated type.
                    // Example: {"torso_speed_low":"1"} sets torso_speed_low to 1.
                    programData.getClass().getField(type).set(programData, Integer.valueOf(value));
                } catch (Exception e) {
                    // Failures are printed, not rethrown, so one unknown key or bad value does not
                    // abort the whole read.
                    e.printStackTrace();
                }
            }
        }
        // Consumes the closing brace so an enclosing reader is positioned just after this object.
        jsonReader.endObject();
        return programData;
    }
}
