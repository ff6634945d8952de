/*
 * Holds a user's profile strings, mapped from JSON by Gson and stored in a Parcel as four strings
 * in a fixed order, inline within RoomUser's parcel format.
 */
package com.rendator.android.netdata.pk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserMessage(
        @SerializedName("avatar") var avatar: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("sex") var sex: String? = null,
        @SerializedName("userId") var userId: String? = null
) : Parcelable {

    /**
     * No presence flags are needed because writeString records null itself, so a null field reads
     * back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(name)
        parcel.writeString(sex)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserMessage> {
        override fun createFromParcel(parcel: Parcel): UserMessage {
            // The read order must match the four writes. All four are strings, so a mismatch would
            // silently swap values instead of failing.
            return UserMessage(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<UserMessage?> {
            return arrayOfNulls(size)
        }
    }

}
