/*
 * Describes one quiz question and its answers, mapped from JSON by Gson names and passed on as a
 * Parcelable. It is also written inline inside Question's parcel, so any change to its layout
 * changes Question's layout too. Nullable numbers carry a 1/0 presence flag. The answers list is
 * written as a flag, then a count, then each AnswerX record back to back. The reader in CREATOR
 * rebuilds the object by reading the same sequence in the same order.
 */
package com.rendator.android.netdata.pk

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Quiz(
    @SerializedName("answers")
    var answers: MutableList<AnswerX>? = null,
    @SerializedName("articleId")
    var articleId: Int? = null,
    @SerializedName("categoryId")
    var categoryId: Int? = null,
    @SerializedName("categoryName")
    var categoryName: String? = null,
    @SerializedName("cover")
    var cover: String? = null,
    @SerializedName("question")
    var question: String? = null,
    @SerializedName("quizId")
    var quizId: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("topicId")
    var topicId: String? = null,
    @SerializedName("type")
    var type: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Two answers write 1, 2, then two AnswerX records, and a null list writes only 0. An
        // empty list writes 1, 0, so null and empty stay distinct after a round trip.
        if (answers != null) {
            parcel.writeInt(1)
            parcel.writeInt(answers!!.size)
            for (item in answers!!) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (articleId != null) {
            parcel.writeInt(1)
            parcel.writeInt(articleId!!)
        } else {
            parcel.writeInt(0)
        }
        if (categoryId != null) {
            parcel.writeInt(1)
            parcel.writeInt(categoryId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(categoryName)
        parcel.writeString(cover)
        parcel.writeString(question)
        if (quizId != null) {
            parcel.writeInt(1)
            parcel.writeInt(quizId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(topicId)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<Quiz> {
        override fun createFromParcel(parcel: Parcel): Quiz {
            return Quiz(
                if (parcel.readInt() != 0) {
                    parcel.run {
                        val size = readInt()
                        ArrayList<AnswerX>(size).also { arrayList ->
                            var sizeFinal = size
                            // This counts down from the stored size, so the number of AnswerX
                            // reads matches the number of items written.
                            while (sizeFinal != 0) {
                                arrayList.add(AnswerX.CREATOR.createFromParcel(this))
                                sizeFinal--
                            }
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives Android's framework a typed array of nulls when it unpacks Quiz arrays.
         */
        override fun newArray(size: Int): Array<Quiz?> {
            return arrayOfNulls(size)
        }
    }

}
