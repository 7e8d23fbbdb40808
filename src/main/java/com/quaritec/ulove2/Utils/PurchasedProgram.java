/*
 * Holds a purchased program's name, date and raw id, set through setters, and derives a numeric
 * program id from the raw id.
 */
package com.quaritec.ulove2.Utils;

public class PurchasedProgram {
    String name;
    String date;
    String rawId;

    public String getName() {
        return this.name;
    }

    public String getProgramId() {
        String rawId = this.rawId;
        // "OS888-42" gives "42" (the text after the first dash, trimmed), "42" is returned
        // unchanged, and anything else gives null. rawId must be set first.
        if (rawId.contains("OS888-"))
            return rawId.split("-")[1].trim();
        else if (rawId.matches("[0-9]+"))
            return rawId;
        else
            return null;
    }

    public void setDate(String date2) {
        this.date = date2;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public String getDate() {
        return this.date;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }
}
