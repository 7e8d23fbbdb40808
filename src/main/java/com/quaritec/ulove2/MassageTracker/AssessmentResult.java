/*
 * Holds five integer scores keyed by level name and passes them between activities as a
 * Parcelable. writeToParcel writes them as ints in levelNames order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.quaritec.ulove2.MassageTracker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AssessmentResult implements Parcelable {

    public HashMap<String, Integer> scores = new HashMap<String, Integer>();
    public String[] levelNames = new String[]{"Relieve", "Relax", "Energize", "Maintain", "Pamper"};

    /**
     * Pairs scores[i] with levelNames[i]. More than five entries throws
     * ArrayIndexOutOfBoundsException. Fewer leave keys missing, and writeToParcel then throws
     * NullPointerException when it unboxes them.
     */
    public AssessmentResult(int[] scores){
        this.scores.clear();
        for(int i = 0 ; i < scores.length; i ++) this.scores.put(levelNames[i], scores[i]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for(int i = 0 ; i < levelNames.length ; i++){
            dest.writeInt(scores.get(levelNames[i]));
        }
    }

    public static final Parcelable.Creator<AssessmentResult> CREATOR = new AssessmentResultCreator();

    public AssessmentResult(Parcel in){
        this.scores.clear();
        for(int i = 0 ; i < levelNames.length ; i++){
            this.scores.put(levelNames[i], in.readInt());
        }
    }
}
