/*
 * Recipient name, address and phone, kept as a Parcelable that writes to and rebuilds from a
 * Parcel.
 */
package com.rendator.android.netdata.order

import android.os.Parcel
import android.os.Parcelable

data class Address(var user_realname: String? = null, var user_address: String? = null, var user_cell: String? = null) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side swaps the
     * values.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(user_realname)
        writeString(user_address)
        writeString(user_cell)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(source: Parcel): Address = Address(source)
            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
