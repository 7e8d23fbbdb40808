/*
 * Data model for one music entry, filled by Gson from the JSON keys named in the annotations. It
 * also holds selected and downloaded flags, plus a shared comparator for ordering tracks by id.
 */
package com.quaritec.ulove2.Music;

import androidx.databinding.BaseObservable;
import timber.log.Timber;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;


public class MusicTrack extends BaseObservable {

    @SerializedName("musicDatBanner1")
    private String bannerUrl;

    @SerializedName("musicId")
    private String musicId;

    @SerializedName("musicName")
    private String musicName;

    @SerializedName("musicUrlLink")
    private String musicUrl;

    @SerializedName("isPurchased")
    private boolean purchased;

    @SerializedName("price")
    private String price;

    private boolean selected;
    private boolean downloaded;

    /**
     * Shared stateless comparator that sorts tracks by musicId, ignoring letter case.
     */
    public static Comparator<MusicTrack> nameComparator = new MusicNameComparator();

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getMusicName() {
        return musicName;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * The price string is parsed as a float. "4.99" gives false, while "0", "0.00" or any value of
     * zero or below gives true. Text that does not parse, such as "abc", falls into the catch
     * block and gives false.
     */
    public boolean isFree() {
        boolean isFree = false;
        try
        {
            float isPriceZero = Float.valueOf(price);
            if(isPriceZero > 0 ) {
                Timber.d("IsMusicFree false " + isPriceZero, new Object[0]);
                return isFree;
            }
            Timber.d("IsMusicFree true " + isPriceZero, new Object[0]);
            return isFree = true;
        }
        catch(NumberFormatException e)
        {
            return isFree;
        }
    }

    public boolean isPurchased() {
        return purchased;
    }
}
