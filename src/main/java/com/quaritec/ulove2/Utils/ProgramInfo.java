/*
 * Holds one catalog entry for a program, with Gson filling the annotated fields from JSON keys of
 * the same names, except that isPurchased goes into purchased. Besides plain getters, it derives a
 * bare program number from the id and carries a selection id that callers set.
 */
package com.quaritec.ulove2.Utils;

import androidx.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

public class ProgramInfo extends BaseObservable {

    @SerializedName("programId")
    private String programId;
    @SerializedName("programName")
    private String programName;
    @SerializedName("shortDescription")
    private String shortDescription;
    @SerializedName("longDescription")
    private String longDescription;
    @SerializedName("programDatFile")
    private String programDatFile;
    @SerializedName("programDatBmp")
    private String programDatBmp;
    @SerializedName("programDatBanner")
    private String programDatBanner;
    @SerializedName("programDatBanner2")
    private String programDatBanner2;
    @SerializedName("isPurchased")
    private boolean purchased;
    @SerializedName("price")
    private String price;
    @SerializedName("trialAvailable")
    private boolean trialAvailable;
    @SerializedName("trialAvailed")
    private boolean trialAvailed;

    /**
     * Not annotated and set by no JSON key named here; it reads "0" until setSelectedId replaces
     * it.
     */
    private String selectedId = "0";

    boolean selected = false;

    public String getSelectedId() {
        return selectedId;
    }

    public boolean isTrialAvailable() {
        return trialAvailable;
    }

    public boolean isTrialAvailed() {
        return trialAvailed;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getProgramDatFile() {
        return programDatBanner;
    }

    public String getProgramDatBmp() {
        return programDatBmp;
    }

    public String getProgramDatBanner() {
        return programDatFile;
    }

    /**
     * Derives the number from programId. An id containing OS888- yields the trimmed text between
     * its first and second hyphen, so "OS888-12" gives "12". An id made only of digits, such as
     * "42", comes back unchanged, because matches needs the whole string to be digits. A null id,
     * an empty one or any other form gives null.
     */
    public String getProgramNumber() {
        if (programId != null && programId.contains("OS888-")) {
            String numbers = programId.split("-")[1].trim();
            return numbers;
        } else if (programId != null && programId.matches("[0-9]+")) {
            String numbers = programId;
            return numbers;
        } else {
            return null;
        }
    }

    public String getPrice() {
        return price;
    }

    public String getProgramDatBanner2() {
        return programDatBanner2;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getProgramName() {
        return programName;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
