/*
 * Describes the round in progress with its answer, question, remaining time and round number,
 * filled by Gson and sent as a Parcelable. Each nullable field is written as a presence flag then
 * its value, with nested Answer and Question flattened inline after their flags; createFromParcel
 * must read in the same order, so changing one method means changing the other.
 */
package com.rendator.android.netdata.pk

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CurrentRound(//当前轮数
    @SerializedName("answer")
    var answer: Answer? = null,//回答内容
    @SerializedName("question")
    var question: Question? = null,//问题内容
    @SerializedName("remainTime")
    var remainTime: Long? = null,//剩余时间
    @SerializedName("roundNumber")
    var roundNumber: Int? = null//轮数
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (answer != null){
            parcel.writeInt(1)
            // Passing the parcel straight through writes no class name, so the reader must call
            // Answer.CREATOR itself.
            answer!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (question != null){
            parcel.writeInt(1)
            question!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (remainTime != null){
            parcel.writeInt(1)
            parcel.writeLong(remainTime!!)
        }else{
            parcel.writeInt(0)
        }
        if (roundNumber != null){
            parcel.writeInt(1)
            parcel.writeInt(roundNumber!!)
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CurrentRound> {
        override fun createFromParcel(parcel: Parcel): CurrentRound {
            // Each 0 flag yields null and skips the nested read, keeping the parcel position
            // aligned for the next field.
            return CurrentRound(
                parcel.readInt().takeIf { it != 0 }?.let{ Answer.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let{ Question.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let{ parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let{ parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<CurrentRound?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentRound> = Creator()
    }
}
