/*
 * Holds an editable draft of a listing and turns it into a PublishReq. It can also take on another
 * draft's contents and travel between Android components as a Parcelable. toPublishReq flattens
 * the nested location, media and hashtag data into plain strings and turns flags into 1/0 ints.
 * The three list properties are read-only references changed in place, so copying clears and
 * refills them rather than replacing them. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.rendator.android.netdata.publish

import android.os.Parcel
import android.os.Parcelable
import com.rendator.android.netdata.location.LocationResp
import com.rendator.android.network.req.PublishReq

/**
 * As a data class, equality and hashCode cover every constructor property, including the contents
 * of the mutable lists.
 */
data class Publish(
    var title: String? = null,
    var city: LocationResp.City? = null,
    var priceType: Int = 0,
    var price: String? = null,
    var amount: Int = 1,
    val videos: MutableList<Media> = mutableListOf(),
    val images: MutableList<Media> = mutableListOf(),
    var abstract: String? = null,
    var type: TypeResp.Type2? = null,
    var isNew: Boolean = false,
    var isLocal: Boolean = false,
    var deliveryType: Int = 0,
    var topic_delivery_company: Int = 99,
    var grabHours: Int = 5,
    val hashTags: ArrayList<HashTag> = arrayListOf(),
    var publishType: Int = 1,
    var beginGrabTime: String? = null,
    var topicId: String? = null,
    var parentTypeId: Int = -1,
    var weightEstimation: Int = 0,
    var applyRule: String? = null,
    var outerLinks: MutableList<Map<String, Any>> = mutableListOf()
) : Parcelable {
    fun toPublishReq(): PublishReq {
        return PublishReq().apply {
            // The address becomes "province,city". A null city or name is appended by
            // StringBuilder as the text null.
            topic_address = StringBuilder().apply {
                append(city?.provinceName)
                append(',')
                append(city?.cityName)
            }.toString()
            topic_title = title
            topic_abstract = abstract
            pricetype = priceType
            price = this@Publish.price
            amount = this@Publish.amount
            // Only the first video's URL is sent. An empty list leaves videourl at whatever
            // PublishReq holds by default.
            if (videos.isNotEmpty()) {
                videourl = videos[0].url
            }
            files = list2String(images)
            // A draft with no type sends category id 0.
            topic_category_id = type?.id ?: 0
            topic_category_name = type?.name
            topic_is_new = toInt(isNew)
            topic_is_local = toInt(isLocal)
            delivery_type = deliveryType
            topic_delivery_company = this@Publish.topic_delivery_company
            topic_bid_hours = grabHours
            weightEstimation = this@Publish.weightEstimation
            hashTags = hashTag2String(this@Publish.hashTags)
            publishType = this@Publish.publishType
            begin_order_time = beginGrabTime
            topic_id = topicId
            applyRule = this@Publish.applyRule

            // Clearing first means the request holds only this draft's links. addAll copies
            // references, so the maps themselves are shared with the draft.
            this.outerLinks.clear()
            this.outerLinks.addAll(this@Publish.outerLinks)
        }
    }

    fun copyPublish(publish: Publish) {
        // Without this guard, clear() on a list would also empty the source list before addAll,
        // and the media and hashtags would be lost.
        if (this === publish) return

        title = publish.title
        city = publish.city
        priceType = publish.priceType
        price = publish.price
        amount = publish.amount
        // Refilling keeps the same list instances, so any holder of this draft's lists sees the
        // new contents.
        videos.run {
            clear()
            addAll(publish.videos)
        }
        images.run {
            clear()
            addAll(publish.images)
        }
        this.abstract = publish.abstract
        type = publish.type
        isNew = publish.isNew
        isLocal = publish.isLocal
        deliveryType = publish.deliveryType
        weightEstimation = publish.weightEstimation
        topic_delivery_company = publish.topic_delivery_company
        grabHours = publish.grabHours
        hashTags.run {
            clear()
            addAll(publish.hashTags)
        }
        this.publishType = publish.publishType
        this.beginGrabTime = publish.beginGrabTime
        this.topicId = publish.topicId
        this.parentTypeId = publish.parentTypeId
        this.applyRule = publish.applyRule

        this.outerLinks.clear()
        this.outerLinks.addAll(publish.outerLinks)
    }

    private fun toInt(bool: Boolean): Int {
        // Used for the boolean request fields, which are sent as 1 or 0.
        return if (bool) 1 else 0
    }

    /**
     * Joins the media URLs with commas and no spaces. URLs "a" and "b" give "a,b", and a null or
     * empty list gives "".
     */
    private fun list2String(list: List<Media>?): String {
        return StringBuilder().apply {
            list?.forEachIndexed { index, media ->
                if (index != 0) {
                    append(",")
                    append(media.url)
                } else {
                    append(media.url)
                }
            }
        }.toString()
    }

    /**
     * Joins tag names with commas after removing every '#' from each name. "#cat" and "dog" give
     * "cat,dog".
     */
    private fun hashTag2String(list: List<HashTag>?): String {
        return StringBuilder().apply {
            list?.forEachIndexed { index, tag ->
                if (index != 0) {
                    append(",")
                    append(tag.name?.replace("#", ""))
                } else {
                    append(tag.name?.replace("#", ""))
                }
            }
        }.toString()
    }

    /**
     * Arguments follow the primary constructor order and mirror writeToParcel field by field. The
     * booleans are true only when the stored int is 1.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readParcelable<LocationResp.City>(LocationResp.City::class.java.classLoader),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.createTypedArrayList(Media.CREATOR),
        source.createTypedArrayList(Media.CREATOR),
        source.readString(),
        source.readParcelable<TypeResp.Type2>(TypeResp.Type2::class.java.classLoader),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.createTypedArrayList(HashTag.CREATOR),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        arrayListOf<Map<String, Any>>().apply { source.readList(this as MutableList<Any?>, Map::class.java.classLoader) }
    )

    /**
     * The write order must match the Parcel constructor. Adding, removing or reordering a field
     * here without doing the same there shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeParcelable(city, 0)
        writeInt(priceType)
        writeString(price)
        writeInt(amount)
        writeTypedList(videos)
        writeTypedList(images)
        writeString(abstract)
        writeParcelable(type, 0)
        writeInt((if (isNew) 1 else 0))
        writeInt((if (isLocal) 1 else 0))
        writeInt(deliveryType)
        writeInt(topic_delivery_company)
        writeInt(grabHours)
        writeTypedList(hashTags)
        writeInt(publishType)
        writeString(beginGrabTime)
        writeString(topicId)
        writeInt(parentTypeId)
        writeInt(weightEstimation)
        writeString(applyRule)
        // Each map is written through Parcel's generic value writer, so every map value must be a
        // type Parcel can marshal, or writing fails.
        writeList(outerLinks as List<Any?>)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Publish> = object : Parcelable.Creator<Publish> {
            override fun createFromParcel(source: Parcel): Publish = Publish(source)
            override fun newArray(size: Int): Array<Publish?> = arrayOfNulls(size)
        }
    }
}
