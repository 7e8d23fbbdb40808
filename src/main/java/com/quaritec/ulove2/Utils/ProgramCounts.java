/*
 * Holds one integer count per massage program, keyed for JSON by the snake_case names in the
 * SerializedName annotations. Gson's reflective mapping uses those names, while
 * ProgramCountsAdapter writes the same keys explicitly through the getters and reads by looking up
 * public fields by name. Every count starts at 0, so a key absent from the input leaves its count
 * at 0. The fields are public and mutable as well as exposed through getters.
 */
package com.quaritec.ulove2.Utils;

import com.google.gson.annotations.SerializedName;

public class ProgramCounts {
    /**
     * The ten named programs come first. Each annotation's JSON key must stay in step with the key
     * that ProgramCountsAdapter.write uses for the same getter, or the two serialisation paths
     * will disagree.
     */
    @SerializedName("beauty_program")
    public int beautyProgram = 0;

    @SerializedName("signature_program")
    public int signatureProgram = 0;

    @SerializedName("butt_cuddle_program")
    public int buttCuddleProgram = 0;

    @SerializedName("head_and_neck_program")
    public int headAndNeckProgram = 0;

    @SerializedName("lumbar_pamper_program")
    public int lumbarPamperProgram = 0;

    @SerializedName("manual_program")
    public int manualProgram = 0;

    @SerializedName("sleep_program")
    public int sleepProgram = 0;

    @SerializedName("stretch_program")
    public int stretchProgram = 0;

    @SerializedName("sports_program")
    public int sportsProgram = 0;

    @SerializedName("neck_and_shoulder_program")
    public int neckAndShoulderProgram = 0;

    /**
     * There are eighteen numbered slots, program_no_1 to program_no_18, the same count as the
     * names ProgramNameRegistry builds. Adding a slot means adding a field, a getter and a line in
     * ProgramCountsAdapter.write.
     */
    @SerializedName("program_no_1")
    public int programNo1 = 0;

    @SerializedName("program_no_2")
    public int programNo2 = 0;

    @SerializedName("program_no_3")
    public int programNo3 = 0;

    @SerializedName("program_no_4")
    public int programNo4 = 0;

    @SerializedName("program_no_5")
    public int programNo5 = 0;

    @SerializedName("program_no_6")
    public int programNo6 = 0;

    @SerializedName("program_no_7")
    public int programNo7 = 0;

    @SerializedName("program_no_8")
    public int programNo8 = 0;

    @SerializedName("program_no_9")
    public int programNo9 = 0;

    @SerializedName("program_no_10")
    public int programNo10 = 0;

    @SerializedName("program_no_11")
    public int programNo11 = 0;

    @SerializedName("program_no_12")
    public int programNo12 = 0;

    @SerializedName("program_no_13")
    public int programNo13 = 0;

    @SerializedName("program_no_14")
    public int programNo14 = 0;

    @SerializedName("program_no_15")
    public int programNo15 = 0;

    @SerializedName("program_no_16")
    public int programNo16 = 0;

    @SerializedName("program_no_17")
    public int programNo17 = 0;

    @SerializedName("program_no_18")
    public int programNo18 = 0;

    /**
     * Plain getters, one per field, in no particular order. ProgramCountsAdapter.write calls each
     * of the 28 once.
     */
    public int getSportsProgram() {
        return sportsProgram;
    }

    public int getStretchProgram() {
        return stretchProgram;
    }

    public int getBeautyProgram() {
        return beautyProgram;
    }

    public int getButtCuddleProgram() {
        return buttCuddleProgram;
    }

    public int getHeadAndNeckProgram() {
        return headAndNeckProgram;
    }

    public int getLumbarPamperProgram() {
        return lumbarPamperProgram;
    }

    public int getManualProgram() {
        return manualProgram;
    }

    public int getNeckAndShoulderProgram() {
        return neckAndShoulderProgram;
    }

    public int getProgramNo1() {
        return programNo1;
    }

    public int getProgramNo10() {
        return programNo10;
    }

    public int getProgramNo11() {
        return programNo11;
    }

    public int getProgramNo12() {
        return programNo12;
    }

    public int getProgramNo13() {
        return programNo13;
    }

    public int getProgramNo14() {
        return programNo14;
    }

    public int getProgramNo15() {
        return programNo15;
    }

    public int getProgramNo16() {
        return programNo16;
    }

    public int getProgramNo17() {
        return programNo17;
    }

    public int getProgramNo18() {
        return programNo18;
    }

    public int getProgramNo2() {
        return programNo2;
    }

    public int getProgramNo3() {
        return programNo3;
    }

    public int getProgramNo4() {
        return programNo4;
    }

    public int getProgramNo5() {
        return programNo5;
    }

    public int getProgramNo6() {
        return programNo6;
    }

    public int getProgramNo7() {
        return programNo7;
    }

    public int getProgramNo8() {
        return programNo8;
    }

    public int getProgramNo9() {
        return programNo9;
    }

    public int getSignatureProgram() {
        return signatureProgram;
    }

    public int getSleepProgram() {
        return sleepProgram;
    }
}
