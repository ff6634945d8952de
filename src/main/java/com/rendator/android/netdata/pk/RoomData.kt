/*
 * Holds one room's state, whose fields Gson maps from the JSON keys given in SerializedName, and
 * flattens it into an Android Parcel so it can be rebuilt later. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. The CurrentRound value
 * and each RoomUser entry are written inline by their own writeToParcel and read back by their own
 * creators, so their formats are part of this one.
 */
package com.rendator.android.netdata.pk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RoomData(
        @SerializedName("userId") var userId: String? = null,
        @SerializedName("currentRound") var currentRound: CurrentRound? = null,
        @SerializedName("rank") var rank: Int? = null,
        @SerializedName("roomNumber") var roomNumber: String? = null,
        @SerializedName("roomUserList") var roomUserList: List<RoomUser>? = null,
        @SerializedName("roundCount") var roundCount: Int? = null,
        @SerializedName("currentTime") var currentTime: Long? = null,
        @SerializedName("status") var status: Int? = null,
        @SerializedName("winStatus") var winStatus: Int? = null,
        @SerializedName("giveUpStatus") var giveUpStatus: Int? = null
): Parcelable {

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // userId and roomNumber go through writeString, which records null by itself, so they get
        // no presence flag and the reader calls readString directly.
        parcel.writeString(userId)
        if (currentRound != null){
            parcel.writeInt(1)
            // The nested value's fields are written inline right after its flag, so
            // createFromParcel must call CurrentRound.CREATOR at exactly this point.
            currentRound?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (rank != null){
            parcel.writeInt(1)
            parcel.writeInt(rank!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(roomNumber)
        if (roomUserList != null){
            parcel.writeInt(1)
            // The list is stored as flag, count, then each user inline: two users give 1, 2, then
            // A's fields, then B's. An empty list writes 1, 0 and reads back as an empty list,
            // while null writes only 0.
            parcel.writeInt(roomUserList!!.size)
            for (user in roomUserList!!) {
                user.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
        if (roundCount != null){
            parcel.writeInt(1)
            parcel.writeInt(roundCount!!)
        }else{
            parcel.writeInt(0)
        }
        if (currentTime != null){
            parcel.writeInt(1)
            // currentTime is a long, so the reader must use readLong here, and readInt would
            // misalign every later field.
            parcel.writeLong(currentTime!!)
        }else{
            parcel.writeInt(0)
        }
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        }else{
            parcel.writeInt(0)
        }
        if (winStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(winStatus!!)
        }else{
            parcel.writeInt(0)
        }
        if (giveUpStatus != null){
            parcel.writeInt(1)
            parcel.writeInt(giveUpStatus!!)
        }else{
            parcel.writeInt(0)
        }
    }
 
    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomData> {
        override fun createFromParcel(parcel: Parcel): RoomData {
            // Kotlin evaluates arguments left to right, so each flag is read before the value it
            // guards, in the order writeToParcel wrote them.
            return RoomData(
                    parcel.readString(),
                    if (parcel.readInt() != 0) CurrentRound.CREATOR.createFromParcel(parcel) as CurrentRound else null ,
                    if (parcel.readInt() != 0)  parcel.readInt() else null ,
                    parcel.readString(),
                    if (parcel.readInt() != 0) List(parcel.readInt()) { RoomUser.CREATOR.createFromParcel(parcel) } else null ,
                    if (parcel.readInt() != 0) parcel.readInt() else null ,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<RoomData?> {
            return arrayOfNulls(size)
        }
    }

}
