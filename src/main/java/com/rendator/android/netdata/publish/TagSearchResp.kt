/*
 * Carries a tag search result as a Parcelable, and toHashTag reduces it to a HashTag. The CREATOR
 * companion rebuilds instances through the Parcel constructor, which reads fields back in the
 * order writeToParcel writes them.
 */
package com.rendator.android.netdata.publish

import android.os.Parcel
import android.os.Parcelable

data class TagSearchResp(
        var id: Int = -1,
        var name: String = "",
        var parentType: Int = 0,
        var type: Int = 0,
        var autoAmount: Int = 0,
        var amount: Int = 0,
        var hashTagId: Int = 0,
        var banner: String? = null,
        var pagecard: String? = null,
        var descr: String? = null,
        var sort: Int = 0,
        var followAmount: Int = 0,
        var isChecked: Boolean = false) : Parcelable {

    /**
     * The reads must match writeToParcel field for field, or values land in the wrong properties.
     * The name read uses !!, so a null name string in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(parentType)
        parcel.writeInt(type)
        parcel.writeInt(autoAmount)
        parcel.writeInt(amount)
        parcel.writeInt(hashTagId)
        parcel.writeString(banner)
        parcel.writeString(pagecard)
        parcel.writeString(descr)
        parcel.writeInt(sort)
        parcel.writeInt(followAmount)
        // The Boolean is stored as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        parcel.writeByte(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The HashTag is built from hashTagId, not id, so it gets 0 when hashTagId was never set.
     */
    fun toHashTag(): HashTag {
        return HashTag(hashTagId, name)
    }

    companion object CREATOR : Parcelable.Creator<TagSearchResp> {
        override fun createFromParcel(parcel: Parcel): TagSearchResp {
            return TagSearchResp(parcel)
        }

        override fun newArray(size: Int): Array<TagSearchResp?> {
            return arrayOfNulls(size)
        }
    }
}
