/*
 * Delivery details that travel through an Android Parcel: writeToParcel writes two ints, four
 * nullable strings and the status flag, and the Parcel constructor reads them back in that exact
 * order. Any added or reordered field must change both sides together.
 */
package com.rendator.android.netdata.order

import android.os.Parcel
import android.os.Parcelable

data class Express(
        var deliveryType:Int = 0,
        var deliveryCompanyType:Int = 0 ,
        var remarkTip:String? = "",
        var sameCityPic:String? = null,
        var expressText:String? = null,
        var simpleExpressText:String? = null,
        var status:Boolean = false) : Parcelable {
    /**
     * Strings keep null as null here, unlike Coupon, which turns null into empty.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(deliveryType)
        dest.writeInt(deliveryCompanyType)
        dest.writeString(remarkTip)
        dest.writeString(sameCityPic)
        dest.writeString(expressText)
        dest.writeString(simpleExpressText)
        // Status is sent as 1 or 0; the reader treats only 1 as true.
        dest.writeInt((if (status) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Express> = object : Parcelable.Creator<Express> {
            override fun createFromParcel(source: Parcel): Express = Express(source)
            override fun newArray(size: Int): Array<Express?> = arrayOfNulls(size)
        }
    }
}
