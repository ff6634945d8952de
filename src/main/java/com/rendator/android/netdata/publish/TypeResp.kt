/*
 * Models a category with an optional subcategory list and a local isChecked flag that defaults to
 * false; only the nested Type2 subcategory is Parcelable, so only it can be written to and rebuilt
 * from a Parcel.
 */
package com.rendator.android.netdata.publish

import android.os.Parcel
import android.os.Parcelable

data class TypeResp(var id: Int,
                    var name: String?,
                    var sortOrder: Int,
                    var sub: ArrayList<Type2>?,
                    var isChecked: Boolean = false) {
    data class Type2(var id: Int, var name: String?, var sortOrder: Int = 0) : Parcelable {
        /**
         * Reads in writeToParcel's order, int, string, int; reordering either side alone shifts
         * every value.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeInt(sortOrder)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Type2> {
            override fun createFromParcel(parcel: Parcel): Type2 {
                return Type2(parcel)
            }

            override fun newArray(size: Int): Array<Type2?> {
                return arrayOfNulls(size)
            }
        }

    }
}
