/*
 * Gson TypeAdapter that serialises ProgramCounts as a flat JSON object of 28 integer members and
 * builds one back from such an object. Writing is explicit, key by key through the getters.
 * Reading is generic: each incoming key is matched against a public field of ProgramCounts by
 * reflection.
 */
package com.quaritec.ulove2.Utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ProgramCountsAdapter extends TypeAdapter<ProgramCounts> {
    @Override
    public void write(JsonWriter out, ProgramCounts src) throws IOException {
        // Every key is written, zero counts included, in a fixed order that starts with the named
        // programs and ends with program_no_1 to program_no_18. The key strings mirror the
        // SerializedName values on ProgramCounts.
        out.beginObject();
        out.name("manual_program").value(src.getManualProgram());
        out.name("signature_program").value(src.getSignatureProgram());
        out.name("neck_and_shoulder_program").value(src.getNeckAndShoulderProgram());
        out.name("lumbar_pamper_program").value(src.getLumbarPamperProgram());
        out.name("butt_cuddle_program").value(src.getButtCuddleProgram());
        out.name("sleep_program").value(src.getSleepProgram());
        out.name("sports_program").value(src.getSportsProgram());
        out.name("beauty_program").value(src.getBeautyProgram());
        out.name("head_and_neck_program").value(src.getHeadAndNeckProgram());
        out.name("stretch_program").value(src.getStretchProgram());
        out.name("program_no_1").value(src.getProgramNo1());
        out.name("program_no_2").value(src.getProgramNo2());
        out.name("program_no_3").value(src.getProgramNo3());
        out.name("program_no_4").value(src.getProgramNo4());
        out.name("program_no_5").value(src.getProgramNo5());
        out.name("program_no_6").value(src.getProgramNo6());
        out.name("program_no_7").value(src.getProgramNo7());
        out.name("program_no_8").value(src.getProgramNo8());
        out.name("program_no_9").value(src.getProgramNo9());
        out.name("program_no_10").value(src.getProgramNo10());
        out.name("program_no_11").value(src.getProgramNo11());
        out.name("program_no_12").value(src.getProgramNo12());
        out.name("program_no_13").value(src.getProgramNo13());
        out.name("program_no_14").value(src.getProgramNo14());
        out.name("program_no_15").value(src.getProgramNo15());
        out.name("program_no_16").value(src.getProgramNo16());
        out.name("program_no_17").value(src.getProgramNo17());
        out.name("program_no_18").value(src.getProgramNo18());

        out.endObject();
    }

    @Override
    public ProgramCounts read(JsonReader in) throws IOException {
        // Starts from a fresh ProgramCounts, so any field not named in the input keeps its default
        // of 0.
        ProgramCounts data = new ProgramCounts();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            if (name.equals("program_name"))
                continue;
            try {
                // getField finds only a public field whose Java name equals the JSON key exactly,
                // and set stores the next token read as an int.
                data.getClass()
                        .getField(name)
                        .set(data, in.nextInt());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        in.endObject();
        return data;
    }
}
