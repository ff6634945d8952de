/*
 * Carries the fields of a publish request and makes it Parcelable so it can travel between Android
 * components in an Intent or Bundle. writeToParcel writes every property in one fixed order, and
 * the Parcel constructor reads them back by position in that same order, so both lists must change
 * together. CREATOR hands the platform that constructor when it rebuilds the object.
 */
package com.rendator.android.network.req

import android.os.Parcel
import android.os.Parcelable

/**
 * Defaults such as pricetype 1, amount 1, topic_bid_hours 24 and topic_opentype_members 1 apply
 * only when the object is built in code; rebuilding from a parcel passes every value explicitly.
 */
data class PublishReq(
    var delaytimehours: Int = 0,
    val scope_level: Int = 0,
    var topic_address: String? = null,
    var lng: String? = null,
    var lat: String? = null,
    var pricetype: Int = 1,
    var price: String? = null,
    var amount: Int = 1,
    var videourl: String? = null,
    var files: String? = null,
    var topic_title: String? = null,
    var topic_abstract: String? = null,
    var topic_type: Int = 2,
    /** 话题分类 */
    var topic_category_id: Int = 0,
    var topic_category_name: String? = null,
    var topic_is_new: Int = 0,
    var topic_is_local: Int = 0,
    var topic_is_level: Int = 0,
    var is_private_sms: Int = 0,
    var topic_delivery_company: Int = 0,
    var delivery_type: Int = 0,
    /** 重量估算 */
    var weightEstimation: Int = 0,
    var topic_bid_hours: Int = 24,
    var user_cell: String? = null,
    var topic_opentype: String? = null,
    var topic_opentype_time: String? = null,
    var topic_opentype_members: Int = 1,
    var hashTags: String? = null,
    var publishType: Int = 1,
    var begin_order_time: String? = null,
    var topic_id: String? = null,
    var applyRule: String? = null,
    var outerLinks: MutableList<Map<String, Any>> = ArrayList()
) : Parcelable {
    /**
     * Arguments match the primary constructor by position, not by name, so each read must sit at
     * the same index as its write; for example, the third read is a string because topic_address
     * is written third. A null string written earlier reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ArrayList<Map<String, Any>>().apply { parcel.readList(this as MutableList<Any?>, Map::class.java.classLoader) }
    )

    /**
     * Adding a property means adding a write here and a read at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(delaytimehours)
        parcel.writeInt(scope_level)
        parcel.writeString(topic_address)
        parcel.writeString(lng)
        parcel.writeString(lat)
        parcel.writeInt(pricetype)
        parcel.writeString(price)
        parcel.writeInt(amount)
        parcel.writeString(videourl)
        parcel.writeString(files)
        parcel.writeString(topic_title)
        parcel.writeString(topic_abstract)
        parcel.writeInt(topic_type)
        parcel.writeInt(topic_category_id)
        parcel.writeString(topic_category_name)
        parcel.writeInt(topic_is_new)
        parcel.writeInt(topic_is_local)
        parcel.writeInt(topic_is_level)
        parcel.writeInt(is_private_sms)
        parcel.writeInt(topic_delivery_company)
        parcel.writeInt(delivery_type)
        parcel.writeInt(weightEstimation)
        parcel.writeInt(topic_bid_hours)
        parcel.writeString(user_cell)
        parcel.writeString(topic_opentype)
        parcel.writeString(topic_opentype_time)
        parcel.writeInt(topic_opentype_members)
        parcel.writeString(hashTags)
        parcel.writeInt(publishType)
        parcel.writeString(begin_order_time)
        parcel.writeString(topic_id)
        parcel.writeString(applyRule)
        // Each map is written with all its values, so every value must be a type that Parcel can
        // write, or the write throws.
        parcel.writeList(outerLinks as List<Any?>)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that the class exposes the static CREATOR field the
     * platform looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<PublishReq> {
        override fun createFromParcel(parcel: Parcel): PublishReq {
            return PublishReq(parcel)
        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<PublishReq?> {
            return arrayOfNulls(size)
        }
    }


}
