/*
 * Carries the address, topic, coupon and optional express data for an order before it is placed,
 * and passes them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a parcel stores values by
 * position.
 */
package com.rendator.android.netdata.order

import android.os.Parcel
import android.os.Parcelable

data class PreOrderInfoResp(var address: Address,
                            var topic: Topic,
                            var coupon: Coupon,
                            var express: Express? = null
) : Parcelable {
    /**
     * Address, topic and coupon are asserted non-null, so a parcel holding null for any of them
     * throws NullPointerException here, while express may stay null.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<Address>(Address::class.java.classLoader)!!,
            source.readParcelable<Topic>(Topic::class.java.classLoader)!!,
            source.readParcelable<Coupon>(Coupon::class.java.classLoader)!!,
            source.readParcelable<Express>(Express::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(address, 0)
        writeParcelable(topic, 0)
        writeParcelable(coupon, 0)
        writeParcelable(express, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreOrderInfoResp> = object : Parcelable.Creator<PreOrderInfoResp> {
            override fun createFromParcel(source: Parcel): PreOrderInfoResp = PreOrderInfoResp(source)
            override fun newArray(size: Int): Array<PreOrderInfoResp?> = arrayOfNulls(size)
        }
    }
}
