/*
 * A tag with id, name and parentType that can be written to and read back from an Android Parcel.
 */
package com.rendator.android.netdata.publish

import android.os.Parcel
import android.os.Parcelable

data class HashTag(
    var id: Int,
    var name: String?,
    var parentType: Int = 0
) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes (id, name, parentType); changing one order
     * without the other misaligns the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(parentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it; newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<HashTag> {
        override fun createFromParcel(parcel: Parcel): HashTag {
            return HashTag(parcel)
        }

        override fun newArray(size: Int): Array<HashTag?> {
            return arrayOfNulls(size)
        }
    }
}
