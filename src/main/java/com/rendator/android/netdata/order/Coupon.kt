/*
 * Coupon data passed through an Android Parcel; the Parcel constructor must read fields in the
 * same order writeToParcel writes them.
 */
package com.rendator.android.netdata.order

import android.os.Parcel
import android.os.Parcelable

data class Coupon(
        var couponId : Int,
        var couponNoUseReason : String,
        var couponDayUse : Boolean) : Parcelable {
    /**
     * A null string reads back as empty.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString() ?: "",
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(couponId)
        dest.writeString(couponNoUseReason)
        // Stored as 1 for true and 0 for false; only 1 reads back as true.
        dest.writeInt((if (couponDayUse) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coupon> = object : Parcelable.Creator<Coupon> {
            override fun createFromParcel(source: Parcel): Coupon = Coupon(source)
            override fun newArray(size: Int): Array<Coupon?> = arrayOfNulls(size)
        }
    }
}
