/*
 * Supplies the Parcelable factory that rebuilds Status objects from a Parcel and allocates Status
 * arrays.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusCreator implements Parcelable.Creator
{
    StatusCreator()
    {
    }

    public Object createFromParcel(Parcel in)
    {
        return new Status(in, null);
    }

    public Object[] newArray(int size)
    {
        return new Status[size];
    }
}
