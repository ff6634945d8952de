/*
 * Supplies the Parcelable factory that rebuilds ProcFile objects from a Parcel and allocates
 * ProcFile arrays.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

final class ProcFileCreator implements Parcelable.Creator
{
    ProcFileCreator()
    {
    }

    public Object createFromParcel(Parcel in)
    {
        return new ProcFile(in);
    }

    public Object[] newArray(int size)
    {
        return new ProcFile[size];
    }
}
