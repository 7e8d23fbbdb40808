package com.quaritec.ulove2.MassageTracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AssessmentResult objects from a Parcel through AssessmentResult's Parcel constructor.
 */
final class AssessmentResultCreator implements Parcelable.Creator<AssessmentResult>
{
    @Override
    public AssessmentResult createFromParcel(Parcel source)
    {
        return new AssessmentResult(source);
    }

    @Override
    public AssessmentResult[] newArray(int size)
    {
        return new AssessmentResult[size];
    }
}
