/*
 * Carries two sets of update details, weak and force, each with a link, title, content and version
 * string that default to empty. It travels in an Android Parcel or through Java serialization.
 * writeToParcel writes the eight strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back by position.
 */
package com.rendator.android.netdata.update

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CheckUpdateResp(val weakLink:String = "",
                           val weakContent:String = "",
                           val forceContent:String = "",
                           val weakVer:String = "",
                           val forceLink:String = "",
                           val forceTitle:String = "",
                           val weakTitle:String = "",
                           val forceVer:String = "") : Parcelable, Serializable {
    /**
     * Reads must follow writeToParcel's order because fields are matched by position only.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * A new field must be added here and in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(weakLink)
        parcel.writeString(weakContent)
        parcel.writeString(forceContent)
        parcel.writeString(weakVer)
        parcel.writeString(forceLink)
        parcel.writeString(forceTitle)
        parcel.writeString(weakTitle)
        parcel.writeString(forceVer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckUpdateResp> {
        override fun createFromParcel(parcel: Parcel): CheckUpdateResp {
            return CheckUpdateResp(parcel)
        }

        override fun newArray(size: Int): Array<CheckUpdateResp?> {
            return arrayOfNulls(size)
        }
    }
}
