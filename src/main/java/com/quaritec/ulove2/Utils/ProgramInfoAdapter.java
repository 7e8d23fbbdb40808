/*
 * Converts a ProgramData to and from a flat JSON object, as a Gson TypeAdapter. The object holds
 * the program's name, serial number, start and end times, Bluetooth id and duration, together with
 * its auto_ settings. Writing emits every setting as a quoted string through String.valueOf.
 * Reading turns those strings back with Integer.valueOf and resolves keys to public fields by
 * reflection, except for two keys that are mapped by hand.
 */
package com.quaritec.ulove2.Utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

public class ProgramInfoAdapter extends TypeAdapter<ProgramData> {
    @Override
    public void write(JsonWriter outBody, ProgramData value) throws IOException {
        outBody.beginObject(); // 最外层{

        // The program name goes out under programId, which is the key read() maps back to
        // programName.
        outBody.name("programId").value(value.programName);
        outBody.name("productSerialNo").value(value.serialNumber);
        outBody.name("startTime").value(value.startTime);
        outBody.name("endTime").value(value.endTime);
        outBody.name("bluetoothId").value(value.bluetoothId);
        // String.valueOf quotes each setting, so 2 is written as "2"; read() undoes this with
        // Integer.valueOf(nextString()).
        outBody.name("auto_airbags_low").value(String.valueOf(value.auto_airbags_low));
        outBody.name("auto_airbags_high").value(String.valueOf(value.auto_airbags_high));
        outBody.name("auto_legs_off").value(String.valueOf(value.auto_legs_off));
        outBody.name("auto_legs_on").value(String.valueOf(value.auto_legs_on));
        outBody.name("auto_lumbar_strength_1").value(String.valueOf(value.auto_lumbar_strength_1));
        outBody.name("auto_lumbar_strength_2").value(String.valueOf(value.auto_lumbar_strength_2));
        outBody.name("auto_lumbar_strength_3").value(String.valueOf(value.auto_lumbar_strength_3));
        outBody.name("auto_lumbar_strength_4").value(String.valueOf(value.auto_lumbar_strength_4));
        outBody.name("auto_lumbar_strength_5").value(String.valueOf(value.auto_lumbar_strength_5));
        outBody.name("auto_lumbar_strength_6").value(String.valueOf(value.auto_lumbar_strength_6));
        outBody.name("auto_lumbar_strength_7").value(String.valueOf(value.auto_lumbar_strength_7));
        outBody.name("auto_shoulder_strength_1").value(String.valueOf(value.auto_shoulder_strength_1));
        outBody.name("auto_shoulder_strength_2").value(String.valueOf(value.auto_shoulder_strength_2));
        outBody.name("auto_shoulder_strength_3").value(String.valueOf(value.auto_shoulder_strength_3));
        outBody.name("auto_shoulder_strength_4").value(String.valueOf(value.auto_shoulder_strength_4));
        outBody.name("auto_shoulder_strength_5").value(String.valueOf(value.auto_shoulder_strength_5));
        outBody.name("auto_shoulder_strength_6").value(String.valueOf(value.auto_shoulder_strength_6));
        outBody.name("auto_shoulder_strength_7").value(String.valueOf(value.auto_shoulder_strength_7));
        outBody.name("auto_vibration_off").value(String.valueOf(value.auto_vibration_off));
        outBody.name("auto_vibration_on").value(String.valueOf(value.auto_vibration_on));
        outBody.name("auto_warmair_off").value(String.valueOf(value.auto_warmair_off));
        outBody.name("auto_warmair_back").value(String.valueOf(value.auto_warmair_back));
        outBody.name("auto_warmair_legs").value(String.valueOf(value.auto_warmair_legs));
        outBody.name("auto_warmair_back&legs").value(String.valueOf(value.auto_warmair_back_legs));
        outBody.name("program_duration").value(String.valueOf(value.duration));

        outBody.endObject(); // 最外层}
    }

    @Override
    public ProgramData read(JsonReader in) throws IOException {
        // Fields whose keys don't appear in the input keep their constructor values.
        ProgramData p = new ProgramData();

        in.beginObject(); // 最外层{
        while (in.hasNext()) {
            String tag = in.nextName();
            // programId keeps its raw text, since a name need not parse as an integer.
            if (tag.equals("programId")) {
                p.programName = in.nextString();
            } else if (tag.equals("auto_warmair_back&legs")) {
                p.auto_warmair_back_legs = Integer.valueOf(in.nextString());
            } else {
                try {
                    // Every other key must name a public field. A failed lookup, text that isn't
                    // an integer, or a field that can't take an Integer is caught and logged, and
                    // that field keeps its prior value.
                    Field field = p.getClass().getField(tag);
                    field.set(p, Integer.valueOf(in.nextString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        in.endObject(); // 最外层}

        return p;
    }
}
