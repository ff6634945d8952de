package com.rendator.android.netdata.publish

import android.os.Parcel
import android.os.Parcelable

/**
 * An image (type 1) or video (type 2) of a publish. url is the local path until the upload
 * replaces it with the remote one. state: 0 not uploaded, 2 uploading (see progress), 1 uploaded,
 * -1 failed. illegalDes is the reason the content check rejected it.
 */
data class Media(
        var url: String,
        var type: Int,
        var state: Int = 0
) : Parcelable {
    var progress: Int = 0
    var illegalDes: String? = null

    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readInt(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeInt(type)
        writeInt(state)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
            override fun createFromParcel(source: Parcel): Media = Media(source)
            override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
        }
    }
}
