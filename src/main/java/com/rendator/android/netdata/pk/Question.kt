/*
 * Holds a question round read from JSON via Gson field names, and carries it between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order. Strings go
 * straight in, while each nullable number and the nested Quiz get a 1/0 presence flag first.
 * CREATOR.createFromParcel reads them back in the same order. Adding, removing or reordering a
 * field on one side only shifts every later read and corrupts the rest of the object.
 */
package com.rendator.android.netdata.pk

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Question(
    @SerializedName("cover")
    var cover: String? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("quiz")
    var quiz: Quiz? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("topicId")
    var topicId: String? = null,
    @SerializedName("totalRound")
    var totalRound: Int? = null,
    @SerializedName("roomNumber")
    var roomNumber: String? = null,
    @SerializedName("roundNumber")
    var roundNumber: Int? = null,
    @SerializedName("url")
    var url: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cover)
        // A null duration writes only 0, and a duration of 30 writes 1 then 30, so the reader
        // takes a second int only after a nonzero flag.
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeInt(duration!!)
        } else {
            parcel.writeInt(0)
        }
        if (quiz != null) {
            parcel.writeInt(1)
            // The Quiz is written inline into this parcel with no class name, which is why the
            // reader must call Quiz.CREATOR directly at this same position.
            quiz!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(topicId)
        if (totalRound != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalRound!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(roomNumber)
        if (roundNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(roundNumber!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            // Kotlin evaluates these arguments left to right, so the constructor parameter order
            // must equal the write order above.
            return Question(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) Quiz.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()
            )
        }

        /**
         * Gives Android's framework a typed array of nulls when it unpacks Question arrays.
         */
        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }

}
