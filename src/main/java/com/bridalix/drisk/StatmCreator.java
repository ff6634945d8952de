/*
 * Supplies the Parcelable factory that rebuilds Statm objects from a Parcel and allocates Statm
 * arrays.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

final class StatmCreator implements Parcelable.Creator
{
    StatmCreator()
    {
    }

    public Object createFromParcel(Parcel in)
    {
        return new Statm(in, null);
    }

    public Object[] newArray(int size)
    {
        return new Statm[size];
    }
}
