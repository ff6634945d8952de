package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ProcFile from a Parcel.
 */
final class ProcFileCreator implements Parcelable.Creator
{
    ProcFileCreator()
    {
    }

    public Object createFromParcel(Parcel p)
    {
        return new ProcFile(p);
    }

    public Object[] newArray(int size)
    {
        // Typed array, so Parcel can fill ProcFile[] arrays directly.
        return new ProcFile[size];
    }
}
