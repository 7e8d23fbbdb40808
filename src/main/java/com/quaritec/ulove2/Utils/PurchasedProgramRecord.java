/*
 * Holds one purchase record filled through setters. Only the product name, the price text and the
 * derived program id can be read back here.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;


public class PurchasedProgramRecord {
    String description;
    String productName;
    String priceText; // This is actually the date of purchase
    String rawId;
    String purchaseDate;

    public String getProductName() {
        // Every read writes a debug log, so each getView call for a row logs the name once.
        Timber.tag("PurchasedList productName ").d(this.productName);
        return this.productName;
    }

    public String getProgramId() {
        String rawId = this.rawId;
        // Same rule as PurchasedProgram: "OS888-7" gives "7", all-digit ids are returned as is,
        // anything else gives null.
        if (rawId.contains("OS888-"))
            return rawId.split("-")[1].trim();
        else if (rawId.matches("[0-9]+"))
            return rawId;
        else
            return null;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriceText(String dateStr) {
        this.priceText = dateStr;
    }

    public String getPriceText() {
        return this.priceText;
    }

    public void setPurchaseDate(String date) {
        this.purchaseDate = date;
    }

    public void setProductName(String pName) {
        this.productName = pName;
    }
}
