/*
 * Carries share-panel data through a Parcel: an optional panel text and a list of ShareInfo
 * entries. The outer writeToParcel writes the text, then hands the list to writeTypedList, which
 * calls each ShareInfo's writeToParcel. The Parcel constructor reverses this, rebuilding the
 * entries through ShareInfo.CREATOR.
 */
package com.rendator.android.netdata.share

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class ShareInfoResp(
    var sharePanelTexts: String?,
    var list: List<ShareInfo> = ArrayList()
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareInfoResp> = object : Parcelable.Creator<ShareInfoResp> {
            override fun createFromParcel(source: Parcel): ShareInfoResp = ShareInfoResp(source)
            override fun newArray(size: Int): Array<ShareInfoResp?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other misreads the Parcel.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.createTypedArrayList(ShareInfo.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(sharePanelTexts)
        writeTypedList(list)
    }

    override fun describeContents() = 0

    data class ShareInfo(
        var shareType: Int = 0,
        var platform: String?,
        var title: String?,
        var description: String?,
        var image: String?,
        var link: String?,
        var bitmap: Bitmap? = null
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ShareInfo> = object : Parcelable.Creator<ShareInfo> {
                override fun createFromParcel(source: Parcel): ShareInfo = ShareInfo(source)
                override fun newArray(size: Int): Array<ShareInfo?> = arrayOfNulls(size)
            }
        }

        /**
         * Reads one int and five strings, matching writeToParcel; bitmap is not parcelled, so it
         * takes its default null.
         */
        constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(shareType)
            writeString(platform)
            writeString(title)
            writeString(description)
            writeString(image)
            writeString(link)
        }

        override fun describeContents() = 0
    }
}
