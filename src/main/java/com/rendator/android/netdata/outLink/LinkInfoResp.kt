/*
 * Wraps an optional outbound link so it can be passed through Android Parcels. OutLinkInfo writes
 * its own fields and then its nested Extra, and its Parcel constructor reads them back in the same
 * order. Extra does the same for its three strings. toMap flattens a link into string pairs.
 */
package com.rendator.android.netdata.outLink

import android.os.Parcel
import android.os.Parcelable

data class LinkInfoResp(var outLinks: OutLinkInfo?) {


     data class OutLinkInfo(var title: String?, var img: String?, var url: String?, var isOut: Int = 0,
                       var extra: Extra?) : Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them, so changing one side
         * without the other shifts values into the wrong fields.
         */
        constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readParcelable<Extra>(Extra::class.java.classLoader)
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(title)
            writeString(img)
            writeString(url)
            writeInt(isOut)
            // Extra is nested as a Parcelable, so a null extra reads back as null.
            writeParcelable(extra, 0)
        }

        /**
         * Skips a null title, img or url but always adds isOut; for example, a null title with url
         * "u" and isOut 1 gives {url=u, isOut=1}.
         */
        fun toMap(): Map<String, String> {
            val map = HashMap<String, String>()
            title?.let { map["title"] = it }
            img?.let { map["img"] = it }
            url?.let { map["url"] = it }
            map["isOut"] = isOut.toString()
            return map
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OutLinkInfo> = object : Parcelable.Creator<OutLinkInfo> {
                override fun createFromParcel(source: Parcel): OutLinkInfo =
                    OutLinkInfo(
                        source
                    )

                override fun newArray(size: Int): Array<OutLinkInfo?> = arrayOfNulls(size)
            }
        }
    }

     data class Extra (var urltype: String?, var appid: String?, var redirectUrl: String?)
        : Parcelable {
        constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(urltype)
            writeString(appid)
            writeString(redirectUrl)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Extra> = object : Parcelable.Creator<Extra> {
                override fun createFromParcel(source: Parcel): Extra =
                    Extra(
                        source
                    )

                override fun newArray(size: Int): Array<Extra?> = arrayOfNulls(size)
            }
        }
    }
}
