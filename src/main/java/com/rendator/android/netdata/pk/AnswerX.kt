/*
 * Holds an answer's content, correctness and score, filled by Gson and sent as a Parcelable; the
 * reader must consume fields in the order the writer emits them.
 */
package com.rendator.android.netdata.pk

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AnswerX(//答案信息
    @SerializedName("content")
    var content: String? = null,//内容
    @SerializedName("right")
    var right: Boolean? = null, //是否正确
    @SerializedName("score")
    var score: Int? = null//积分
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
         parcel.writeString(content)
         // Each nullable field gets a 1/0 presence flag and its value only when set, e.g. score=5
         // writes 1,5 while null writes just 0.
         if (right != null){
             parcel.writeInt(1)
             parcel.writeInt(if (right!!) 1 else 0)
         }else{
             parcel.writeInt(0)
         }
        if (score != null){
            parcel.writeInt(1)
            parcel.writeInt(score!!)
        }else{
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AnswerX> {
        override fun createFromParcel(parcel: Parcel): AnswerX {
            // Reads each flag before its value, left to right, turning a 0 flag into null without
            // reading further.
            return AnswerX(
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<AnswerX?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerX> = Creator()
    }
}
