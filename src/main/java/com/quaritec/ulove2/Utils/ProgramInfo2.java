/*
 * Read-only model of one program's purchase state, filled by Gson from JSON keys that match the
 * field names. Gson sets the private fields by reflection, so no setters are needed and the
 * getters only expose them.
 */
package com.quaritec.ulove2.Utils;

import androidx.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

public class ProgramInfo2 extends BaseObservable {
    @SerializedName("programId")
    private String programId;

    @SerializedName("programName")
    private String programName;

    /**
     * The date is kept as the raw JSON string; no parsing happens here.
     */
    @SerializedName("dateTime")
    private String dateTime;

    @SerializedName("trialStarted")
    private boolean trialStarted;

    @SerializedName("freeDownloaded")
    private boolean freeDownloaded;

    @SerializedName("purchased")
    private boolean purchased;

    @SerializedName("price")
    private String price;

    /**
     * Without SerializedName, Gson still maps a non-transient field by its own name, so a pending
     * key in the JSON would set it; otherwise it stays false.
     */
    boolean pending = false;

    public String getDateTime() {
        return dateTime;
    }

    public boolean isFreeDownloaded() {
        return freeDownloaded;
    }

    public String getPrice() {
        return price;
    }

    public String getProgramId() {
        return programId;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public String getProgramName() {
        return programName;
    }

    public boolean isTrialStarted() {
        return trialStarted;
    }
}
