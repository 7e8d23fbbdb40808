/*
 * Gson-mapped response body shared by the user API calls. Each field binds to one JSON key through
 * @SerializedName, so a given reply fills only the fields whose keys it carries and leaves the
 * rest null, or false for valid. The password observers read messageCode through the getters to
 * choose a branch. @Keep stops code shrinking from removing or renaming the class.
 */
package com.quaritec.ulove2.Api;

import com.google.gson.JsonObject;
import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritec.ulove2.Music.MusicTrack;
import com.quaritec.ulove2.Utils.ProductList;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.ProgramCounts;
import com.quaritec.ulove2.Utils.ProgramInfo;
import com.quaritec.ulove2.Utils.ProgramInfo2;

import java.util.List;

@Keep
public class ApiResponse {
    /**
     * This field is separate from the snake_case access_token key below. A body using accessToken
     * fills this field, one using access_token fills FbAccessToken, and neither getter falls back
     * to the other.
     */
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("refresh_token")
    private String FbRefreshToken;
    @SerializedName("access_token")
    private String FbAccessToken;
    @SerializedName("id_token")
    private String FbidToken;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("idToken")
    private String idToken;
    @SerializedName("musicList")
    private List<MusicTrack> musicList;
    @Expose
    @SerializedName("messageCode")
    private String messageCode;
    @SerializedName("programList")
    private List<ProgramInfo> programs;
    @SerializedName("userProfile")
    private Profile userProfile;
    /**
     * Readings stay as raw Gson JsonObject trees, so callers pick out members themselves instead
     * of getting a typed model.
     */
    @SerializedName("retrieveReading")
    private List<JsonObject> readings;
    @SerializedName("purchaseList")
    private List<com.quaritec.ulove2.Utils.ProgramInfo2> purchasedLists;
    @SerializedName("productList")
    private List<ProductList> products;
    @Expose
    @SerializedName("jsonToUpload")
    private ProgramCounts programUsage;
    /**
     * The value and percentAmountIndicator keys arrive as strings, and nothing here parses them
     * into numbers.
     */
    @SerializedName("value")
    private String discountValue;
    @SerializedName("percentAmountIndicator")
    private String percentAmountIndicator;
    /**
     * Because this is a primitive, an absent valid key reads back as false rather than null.
     */
    @SerializedName("valid")
    private boolean valid;

    public String getAccessToken(){
        return accessToken;
    }

    public String getFbAccessToken() {
        return FbAccessToken;
    }

    public String getFbRefreshToken() {
        return FbRefreshToken;
    }

    public String getFbidToken() {
        return FbidToken;
    }
    public String getRefreshToken(){
        return refreshToken;
    }

    public String getidToken() { return idToken; }

    public List<MusicTrack> getMusicList(){
        return musicList;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public Profile getProfile(){
        return userProfile;
    }

    public ProgramCounts getProgramUsage() {
        return programUsage;
    }

    public List<JsonObject> getReadings() {
        return readings;
    }

    public List<ProgramInfo2> getPurchases(){ return purchasedLists;}

    public List<ProductList> getProducts(){ return products;}

    public List<ProgramInfo> getPrograms() {
        return programs;
    }

    public String getPercentAmountIndicator() { return percentAmountIndicator;}

    public String getDiscountValue() { return discountValue;}

    public boolean getValid() {return valid;}
}
