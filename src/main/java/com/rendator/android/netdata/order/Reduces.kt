/*
 * Describes the state of a price-reduction campaign and its participant list, and sends it across
 * Android components as a Parcelable. The Parcel constructor reads the eight values in exactly the
 * order writeToParcel writes them, so changing only one side shifts every later field.
 */
package com.rendator.android.netdata.order

import android.os.Parcel
import android.os.Parcelable

data class Reduces(
        var ImInReduceList: Boolean,
        var reduceEnable: Boolean,
        var totalFlower: Int,//以减拿金额
        var total: Int,//可减总金额
        var totalText: String,//相当于18.00只要9花！
        var count: Int,//点减人数
        var nextPage: Boolean,//翻页
        var list: List<Any>): Parcelable {
    /**
     * Booleans are read back as 1 == readInt(), so only a stored 1 gives true and any other number
     * gives false.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            1 == source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            1 == source.readInt(),
            ArrayList<Any>().apply { source.readList(this as MutableList<Any?>, Any::class.java.classLoader) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (ImInReduceList) 1 else 0))
        writeInt((if (reduceEnable) 1 else 0))
        writeInt(totalFlower)
        writeInt(total)
        writeString(totalText)
        writeInt(count)
        writeInt((if (nextPage) 1 else 0))
        // The list is written without a type, so each element must be a value Parcel.writeList
        // supports. The constructor reads it back into a new ArrayList.
        writeList(list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reduces> = object : Parcelable.Creator<Reduces> {
            override fun createFromParcel(source: Parcel): Reduces = Reduces(source)
            override fun newArray(size: Int): Array<Reduces?> = arrayOfNulls(size)
        }
    }
}
