/*
 * Parcelable factory for SchedulePlan: rebuilds a plan through its Parcel constructor and
 * allocates arrays for typed-array unparceling.
 */
package com.quaritec.ulove2.MassageTracker;

import android.os.Parcel;
import android.os.Parcelable;

final class SchedulePlanCreator implements Parcelable.Creator<SchedulePlan> {
    @Override
    public SchedulePlan createFromParcel(Parcel source) {
        return new SchedulePlan(source);
    }

    @Override
    public SchedulePlan[] newArray(int size) {
        return new SchedulePlan[size];
    }
}
