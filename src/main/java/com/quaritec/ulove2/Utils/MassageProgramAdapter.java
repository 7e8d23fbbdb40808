/*
 * Serializes a ProgramData's massage settings to a flat JSON object and parses such an object
 * back, as a Gson TypeAdapter. Writing lists each setting field by hand under a fixed key, in a
 * fixed order. Reading does not depend on that order: it resolves each incoming key to a public
 * field by reflection and converts the text with Integer.valueOf. The two directions share only
 * the key names. A setting added to ProgramData therefore needs a write line here, while read
 * finds it without changes as long as its key equals a public field name.
 */
package com.quaritec.ulove2.Utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Gson adapter that maps every ProgramData setting field to a JSON key of the same name, with
 * one exception: the Java field auto_warmair_back_legs is written under the key
 * "auto_warmair_back&legs".
 */
public class MassageProgramAdapter extends TypeAdapter<ProgramData> {
    /**
     * Emits one name/value pair per setting inside a single object. JsonWriter throws if a name()
     * is not followed by a value() before the next name() or endObject(), so each line must stay a
     * complete pair. No program_name or other non-setting field of ProgramData is written here.
     */
    @Override
    public void write(JsonWriter outBody, ProgramData value) throws IOException {
        outBody.beginObject(); // 最外层{

        // Each value goes through the JsonWriter.value overload for its field's type. read()
        // parses every entry except program_name with Integer.valueOf on nextString(), which also
        // returns a JSON number in string form, so a bare 2 written here reads back as "2" and
        // then 2.
        outBody.name("airbags_lower_off").value(value.airbags_lower_off);
        outBody.name("airbags_lower_low").value(value.airbags_lower_low);
        outBody.name("airbags_lower_high").value(value.airbags_lower_high);
        outBody.name("airbags_thigh_off").value(value.airbags_thigh_off);
        outBody.name("airbags_thigh_low").value(value.airbags_thigh_low);
        outBody.name("airbags_thigh_high").value(value.airbags_thigh_high);
        outBody.name("airbags_upper_off").value(value.airbags_upper_off);
        outBody.name("airbags_upper_low").value(value.airbags_upper_low);
        outBody.name("airbags_upper_high").value(value.airbags_upper_high);
        outBody.name("butt_kneading_off").value(value.butt_kneading_off);
        outBody.name("butt_kneading_on").value(value.butt_kneading_on);
        outBody.name("butt_rolling_off").value(value.butt_rolling_off);
        outBody.name("butt_rolling_on").value(value.butt_rolling_on);
        outBody.name("legs_feet_off").value(value.legs_feet_off);
        outBody.name("legs_feet_auto").value(value.legs_feet_auto);
        outBody.name("legs_feet_low").value(value.legs_feet_low);
        outBody.name("legs_feet_high").value(value.legs_feet_high);
        outBody.name("legs_calf_off").value(value.legs_calf_off);
        outBody.name("legs_calf_auto").value(value.legs_calf_auto);
        outBody.name("legs_calf_low").value(value.legs_calf_low);
        outBody.name("legs_calf_high").value(value.legs_calf_high);
        outBody.name("legs_vibration_off").value(value.legs_vibration_off);
        outBody.name("legs_vibration_auto").value(value.legs_vibration_auto);
        outBody.name("legs_vibration_low").value(value.legs_vibration_low);
        outBody.name("legs_vibration_high").value(value.legs_vibration_high);
        outBody.name("legs_warmair_on").value(value.legs_warmair_on);
        outBody.name("legs_warmair_off").value(value.legs_warmair_off);
        outBody.name("torso_direction_down").value(value.torso_direction_down);
        outBody.name("torso_direction_up").value(value.torso_direction_up);
        outBody.name("torso_lumbar_strength_1").value(value.torso_lumbar_strength_1);
        outBody.name("torso_lumbar_strength_2").value(value.torso_lumbar_strength_2);
        outBody.name("torso_lumbar_strength_3").value(value.torso_lumbar_strength_3);
        outBody.name("torso_lumbar_strength_4").value(value.torso_lumbar_strength_4);
        outBody.name("torso_lumbar_strength_5").value(value.torso_lumbar_strength_5);
        outBody.name("torso_lumbar_strength_6").value(value.torso_lumbar_strength_6);
        outBody.name("torso_lumbar_strength_7").value(value.torso_lumbar_strength_7);
        outBody.name("torso_rolling_off").value(value.torso_rolling_off);
        outBody.name("torso_rolling_partial").value(value.torso_rolling_partial);
        outBody.name("torso_rolling_full").value(value.torso_rolling_full);
        outBody.name("torso_shoulder_strength_1").value(value.torso_shoulder_strength_1);
        outBody.name("torso_shoulder_strength_2").value(value.torso_shoulder_strength_2);
        outBody.name("torso_shoulder_strength_3").value(value.torso_shoulder_strength_3);
        outBody.name("torso_shoulder_strength_4").value(value.torso_shoulder_strength_4);
        outBody.name("torso_shoulder_strength_5").value(value.torso_shoulder_strength_5);
        outBody.name("torso_shoulder_strength_6").value(value.torso_shoulder_strength_6);
        outBody.name("torso_shoulder_strength_7").value(value.torso_shoulder_strength_7);
        outBody.name("torso_speed_auto").value(value.torso_speed_auto);
        outBody.name("torso_speed_low").value(value.torso_speed_low);
        outBody.name("torso_speed_high").value(value.torso_speed_high);
        outBody.name("torso_type_off").value(value.torso_type_off);
        outBody.name("torso_type_knead").value(value.torso_type_knead);
        outBody.name("torso_type_tap").value(value.torso_type_tap);
        outBody.name("torso_type_dual").value(value.torso_type_dual);
        outBody.name("torso_warmair_off").value(value.torso_warmair_off);
        outBody.name("torso_warmair_low").value(value.torso_warmair_low);
        outBody.name("torso_warmair_high").value(value.torso_warmair_high);
        outBody.name("torso_width_auto").value(value.torso_width_auto);
        outBody.name("torso_width_mid").value(value.torso_width_mid);
        outBody.name("torso_width_narrow").value(value.torso_width_narrow);
        outBody.name("torso_width_wide").value(value.torso_width_wide);
        outBody.name("vgrip_duration_off").value(value.vgrip_duration_off);
        outBody.name("vgrip_duration_2s").value(value.vgrip_duration_2s);
        outBody.name("vgrip_duration_4s").value(value.vgrip_duration_4s);
        outBody.name("vgrip_power_off").value(value.vgrip_power_off);
        outBody.name("vgrip_power_on").value(value.vgrip_power_on);
        outBody.name("vgrip_speed_low").value(value.vgrip_speed_low);
        outBody.name("vgrip_speed_high").value(value.vgrip_speed_high);
        outBody.name("vgrip_strength_1").value(value.vgrip_strength_1);
        outBody.name("vgrip_strength_2").value(value.vgrip_strength_2);
        outBody.name("vgrip_strength_3").value(value.vgrip_strength_3);
        outBody.name("vgrip_strength_4").value(value.vgrip_strength_4);
        outBody.name("vgrip_strength_5").value(value.vgrip_strength_5);
        outBody.name("vgrip_strength_6").value(value.vgrip_strength_6);
        outBody.name("vgrip_strength_7").value(value.vgrip_strength_7);
        outBody.name("vgrip_warmair_off").value(value.vgrip_warmair_off);
        outBody.name("vgrip_warmair_low").value(value.vgrip_warmair_low);
        outBody.name("vgrip_warmair_high").value(value.vgrip_warmair_high);
        // These auto_ keys are the same set ProgramInfoAdapter writes, which wraps them in
        // String.valueOf. Both readers go through nextString() and Integer.valueOf, so a quoted
        // "1" and a bare 1 load the same way.
        outBody.name("auto_airbags_low").value(value.auto_airbags_low);
        outBody.name("auto_airbags_high").value(value.auto_airbags_high);
        outBody.name("auto_legs_off").value(value.auto_legs_off);
        outBody.name("auto_legs_on").value(value.auto_legs_on);
        outBody.name("auto_lumbar_strength_1").value(value.auto_lumbar_strength_1);
        outBody.name("auto_lumbar_strength_2").value(value.auto_lumbar_strength_2);
        outBody.name("auto_lumbar_strength_3").value(value.auto_lumbar_strength_3);
        outBody.name("auto_lumbar_strength_4").value(value.auto_lumbar_strength_4);
        outBody.name("auto_lumbar_strength_5").value(value.auto_lumbar_strength_5);
        outBody.name("auto_lumbar_strength_6").value(value.auto_lumbar_strength_6);
        outBody.name("auto_lumbar_strength_7").value(value.auto_lumbar_strength_7);
        outBody.name("auto_shoulder_strength_1").value(value.auto_shoulder_strength_1);
        outBody.name("auto_shoulder_strength_2").value(value.auto_shoulder_strength_2);
        outBody.name("auto_shoulder_strength_3").value(value.auto_shoulder_strength_3);
        outBody.name("auto_shoulder_strength_4").value(value.auto_shoulder_strength_4);
        outBody.name("auto_shoulder_strength_5").value(value.auto_shoulder_strength_5);
        outBody.name("auto_shoulder_strength_6").value(value.auto_shoulder_strength_6);
        outBody.name("auto_shoulder_strength_7").value(value.auto_shoulder_strength_7);
        outBody.name("auto_vibration_off").value(value.auto_vibration_off);
        outBody.name("auto_vibration_on").value(value.auto_vibration_on);
        outBody.name("auto_warmair_off").value(value.auto_warmair_off);
        outBody.name("auto_warmair_back").value(value.auto_warmair_back);
        outBody.name("auto_warmair_legs").value(value.auto_warmair_legs);
        outBody.name("auto_warmair_back&legs").value(value.auto_warmair_back_legs);

        // Must pair with the beginObject above; without it the writer is left inside an open
        // object and the JSON is incomplete.
        outBody.endObject(); // 最外层}
    }

    /**
     * Rebuilds a ProgramData from a flat object. program_name is taken as a string, and every
     * other key is looked up by reflection as a public field with the same name.
     */
    @Override
    public ProgramData read(JsonReader in) throws IOException {
        // Starts from a fresh instance, so any key missing from the input leaves that field at
        // whatever the constructor sets.
        ProgramData mp = new ProgramData();

        // Expects exactly one flat object; beginObject throws IllegalStateException if the next
        // token is anything else.
        in.beginObject(); // 最外层{
        // Keys may arrive in any order. A repeated key overwrites the field with its last value.
        while (in.hasNext()) {
            String tag = in.nextName();
            // program_name is handled separately because its text need not be an integer. write()
            // here never emits this key.
            if (tag.equals("program_name")) {
                mp.programName = in.nextString();
            } else {
                try {
                    // consume the value even when no field matches the tag
                    String text = in.nextString();
                    // The lookup runs only after the value has been read. If getField throws
                    // NoSuchFieldException, the reader has already moved past the value, so the
                    // next nextName() call still lands on a key.
                    Field field = mp.getClass().getField(tag);
                    // Integer.valueOf turns "3" into 3. Text such as "3.5" or "on" throws
                    // NumberFormatException, and a field whose type can't hold an Integer makes
                    // set throw. Either way the field keeps its value.
                    field.set(mp, Integer.valueOf(text));
                } catch (Exception e) {
                    // A failure on one key is only logged; the loop continues with the next key
                    // and read still returns the partly filled object.
                    e.printStackTrace();
                }
            }
        }
        // Consumes the closing brace that made hasNext() return false.
        in.endObject(); // 最外层}

        return mp;
    }
}
