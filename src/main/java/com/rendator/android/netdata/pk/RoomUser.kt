/*
 * Holds one player's scores, win flag and profile in a room, mapped from JSON by Gson and
 * flattened into a Parcel. RoomData writes each entry inline, so this field order is also part of
 * RoomData's format. UserMessage is nested the same way after its own presence flag.
 */
package com.rendator.android.netdata.pk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RoomUser(
        @SerializedName("extraScore") var extraScore: Int? = null,
        @SerializedName("isWin") var isWin: Boolean? = null,
        @SerializedName("rightCount") var rightCount: Int? = null,
        @SerializedName("score") var score: Int? = null,
        @SerializedName("userId") var userId: String? = null,
        @SerializedName("userMessage") var userMessage: UserMessage? = null
): Parcelable {

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (extraScore != null) {
            parcel.writeInt(1)
            parcel.writeInt(extraScore!!)
        }else{
            parcel.writeInt(0)
        }
        if (isWin  != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an int after its flag: true gives 1, 1, false gives 1, 0,
            // and null gives just 0. The reader maps any nonzero value back to true.
            parcel.writeInt(if (isWin!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (rightCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(rightCount!!)
        }else{
            parcel.writeInt(0)
        }
        if (score != null) {
            parcel.writeInt(1)
            parcel.writeInt(score!!)
        } else {
            parcel.writeInt(0)
        }
        // No flag is needed because writeString records null itself.
        parcel.writeString(userId)
        if (userMessage != null) {
            parcel.writeInt(1)
            // Written inline with flags 0, and read back by UserMessage.CREATOR at the matching
            // position.
            userMessage?.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomUser> {
        override fun createFromParcel(parcel: Parcel): RoomUser {
            // The arguments are read in the same order the writes above are made. Reordering
            // either side shifts every later value.
            return RoomUser(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) {parcel.readInt() != 0} else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) UserMessage.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<RoomUser?> {
            return arrayOfNulls(size)
        }
    }

}
