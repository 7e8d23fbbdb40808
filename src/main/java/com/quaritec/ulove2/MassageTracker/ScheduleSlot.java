/*
 * Holds one reminder slot of a schedule plan (time, program name, date, last date, label and
 * status) and passes it between Android components as a Parcelable. The status starts as
 * STATUS_NONE. getPeriod sorts the slot into the day or night period by its time.
 */
package com.quaritec.ulove2.MassageTracker;

import timber.log.Timber;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;


public class ScheduleSlot implements Parcelable {
    public static int STATUS_ACTIVE = 1;
    public static int STATUS_NONE = -1;
    public static int STATUS_FIXED = 2;

    public static int PERIOD_DAY = 3;
    public static int PERIOD_NIGHT = 4;

    public long time;
    public String program;
    public long date;
    public long lastDate;
    public String label;

    private int status = STATUS_NONE;

    public ScheduleSlot() {
        status = STATUS_NONE;
    }

    public void setStatus(int newStatus) {
        status = newStatus;
    }

    public int getStatus() {
        return status;
    }

    public static final Creator<ScheduleSlot> CREATOR = new PlanParcelCreator();

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written in this order and the Parcel constructor reads them back in the same
        // order, so the two must change together.
        out.writeInt(status);
        out.writeLong(time);
        out.writeString(program);
        out.writeLong(date);
        out.writeLong(lastDate);
        out.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPeriod() {
        // Counts whole hours in time, so 7,200,000 ms gives 2, which is night. Counts 6 to 17 give
        // PERIOD_DAY, and 18 to 24 or 0 to 5 give PERIOD_NIGHT. Any other count, such as 25 or a
        // negative one, gives -1.
        long mHour = TimeUnit.MILLISECONDS.toHours(time);
        Timber.tag("Scheduled Hour ").d(String.valueOf(mHour));
        if (mHour >= 6 && mHour < 18)
            return PERIOD_DAY;
        else if ((mHour >= 18 && mHour <= 24) || (mHour >= 0 && (mHour < (6))))
            return PERIOD_NIGHT;

        return -1;
    }

    public ScheduleSlot(Parcel in) {
        status = in.readInt();
        time = in.readLong();
        program = in.readString();
        date = in.readLong();
        lastDate = in.readLong();
        label = in.readString();
    }
}
