/*
 * Carries five values for the open-screen page, and writes them to a Parcel and rebuilds them from
 * one.
 */
package com.rendator.android.netdata

import android.os.Parcel
import android.os.Parcelable

//开屏页面数据类
data class OpenScreenBean (
    var img: String?,
    var timeDown: Int?,
    var action: String?,
    var path: String?,
    var bShow: Boolean
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, so changing one order without the
     * other misreads every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img)
        // writeValue lets a null timeDown survive the round trip.
        parcel.writeValue(timeDown)
        parcel.writeString(action)
        parcel.writeString(path)
        // true is written as 1 and false as 0.
        parcel.writeByte(if (bShow) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Found by name when instances are rebuilt.
     */
    companion object CREATOR : Parcelable.Creator<OpenScreenBean> {
        override fun createFromParcel(parcel: Parcel): OpenScreenBean {
            return OpenScreenBean(parcel)
        }

        override fun newArray(size: Int): Array<OpenScreenBean?> {
            return arrayOfNulls(size)
        }
    }

}
