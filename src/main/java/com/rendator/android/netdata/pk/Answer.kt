/*
 * Holds one answer's content, correctness and time, filled by Gson from the serialized names and
 * passed between Android components as a Parcelable; writeToParcel and Creator must keep the same
 * field order.
 */
package com.rendator.android.netdata.pk

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Answer(//答案信息
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("right")
    var right: Boolean? = null,
    @SerializedName("time")
    var time: Long? = null
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // Nullable values are written as a 1/0 presence flag then the value, so right=false
        // becomes 1,0 and null becomes just 0.
        if (right != null){
            parcel.writeInt(1)
            parcel.writeInt((if (right!!) 1 else 0))
        }else{
            parcel.writeInt(0)
        }
        if (time != null){
            parcel.writeInt(1)
            parcel.writeLong(time!!)
        }else{
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            // Arguments evaluate left to right, matching the write order; a 0 flag gives null
            // without reading a value.
            return Answer(
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
            )
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Answer> = Creator()
    }
}
