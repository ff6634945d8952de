/*
 * Turns a transferred topic into a new Publish draft by splitting its address into a city,
 * wrapping each picture URL as Media, and setting fixed price and delivery values.
 */
package com.rendator.android.netdata.publish

import com.rendator.android.netdata.location.LocationResp

data class TransferResp(
        var topicTitle: String?,
        var topic_abstract: String?,
        var topic_address: String?,
        var piclst: List<String> = arrayListOf(),
        var topicIsNew: Boolean = false,
        var platform: String?
) {

    fun toPublish(): Publish {
        val bean = Publish()
        bean.apply {
            title = topicTitle
            abstract = topic_abstract
            val locations = topic_address?.split(",")
            // Only a two-part address becomes City(first, second), as in "A,B" giving City("A",
            // "B"). Any other count, or null, gives City(null, whole address).
            city = if (locations != null && locations.size == 2) {
                LocationResp.City(locations[0], locations[1])
            } else {
                LocationResp.City(null, topic_address)
            }
            isNew = topicIsNew
            for (url in piclst) {
                images.add(Media(url, 1, 1))
            }
            // These three values are fixed and do not depend on the response.
            priceType = 2
            price = "200"
            deliveryType = 1
        }
        return bean
    }
}
