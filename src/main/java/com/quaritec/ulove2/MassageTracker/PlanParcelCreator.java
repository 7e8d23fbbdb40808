/*
 * Rebuilds ScheduleSlot objects from a Parcel through ScheduleSlot's Parcel constructor, and
 * allocates ScheduleSlot arrays of the requested size.
 */
package com.quaritec.ulove2.MassageTracker;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanParcelCreator implements Parcelable.Creator<ScheduleSlot>
{
    @Override
    public ScheduleSlot createFromParcel(Parcel source)
    {
        return new ScheduleSlot(source);
    }

    @Override
    public ScheduleSlot[] newArray(int size)
    {
        return new ScheduleSlot[size];
    }
}
