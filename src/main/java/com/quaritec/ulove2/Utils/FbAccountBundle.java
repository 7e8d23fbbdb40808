package com.quaritec.ulove2.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The Facebook account details handed to the account update screen. Built from the array the
 * login broadcasts (email, first name, last name, gender, date of birth) and read back by key;
 * values is the same map as data.
 */
public class FbAccountBundle implements Parcelable {
    private static final String[] KEYS = {"email", "first_name", "last_name", "gender", "birthday"};

    public final HashMap<String, String> data = new HashMap<>(), values = data;

    public FbAccountBundle(String[] fields) {
        for (int i = 0; i < KEYS.length && i < fields.length; i++) {
            data.put(KEYS[i], fields[i]);
        }
    }

    protected FbAccountBundle(Parcel in) {
        this(in.createStringArray());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        String[] fields = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            fields[i] = data.get(KEYS[i]);
        }
        dest.writeStringArray(fields);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FbAccountBundle> CREATOR = new Creator<FbAccountBundle>() {
        @Override
        public FbAccountBundle createFromParcel(Parcel in) {
            return new FbAccountBundle(in);
        }

        @Override
        public FbAccountBundle[] newArray(int size) {
            return new FbAccountBundle[size];
        }
    };
}
