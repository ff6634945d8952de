/*
 * A page of takers, wrapped as Parcelable objects so the page can travel through an Android
 * Parcel. Each taker holds user fields and an order price. Both classes write their fields in a
 * fixed order in writeToParcel. Their Parcel constructors read the fields back in that same order.
 * Each CREATOR routes createFromParcel to those constructors.
 */
package com.rendator.android.netdata.detail

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class TakerResp(
        var list: List<Taker> = ArrayList(),
        var total: Int = 0,
        var nextPage: Boolean = false
) : Parcelable {

    data class Taker(
            var user_id: String?,
            var userAvatar: String?,
            var userName: String?,
            var user_homecity: String?,
            var order_ctime: String?,
            var order_price: Int = 0
    ) : Parcelable {
        /**
         * Reads five strings and then an int, in the order that writeToParcel writes them. If only
         * one side changes, every field that follows is read shifted.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(user_id)
            dest.writeString(userAvatar)
            dest.writeString(userName)
            dest.writeString(user_homecity)
            dest.writeString(order_ctime)
            dest.writeInt(order_price)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Taker> = object : Parcelable.Creator<Taker> {
                override fun createFromParcel(source: Parcel): Taker = Taker(source)
                override fun newArray(size: Int): Array<Taker?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * nextPage is stored as an int. A value of 1 becomes true, and any other value, such as 0,
     * becomes false.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(Taker.CREATOR),
            source.readInt(),
            1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(list)
        dest.writeInt(total)
        dest.writeInt((if (nextPage) 1 else 0))

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TakerResp> = object : Parcelable.Creator<TakerResp> {
            override fun createFromParcel(source: Parcel): TakerResp = TakerResp(source)
            override fun newArray(size: Int): Array<TakerResp?> = arrayOfNulls(size)
        }
    }
}
