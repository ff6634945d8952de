/*
 * Supplies the Parcelable factory that rebuilds Stat objects from a Parcel and allocates Stat
 * arrays.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

final class StatCreator implements Parcelable.Creator
{
    StatCreator()
    {
    }

    public Object createFromParcel(Parcel in)
    {
        return new Stat(in, null);
    }

    public Object[] newArray(int size)
    {
        return new Stat[size];
    }
}
