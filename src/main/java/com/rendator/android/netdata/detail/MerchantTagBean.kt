/*
 * Describes a tag by id and name plus integer codes, and every field defaults to zero or empty, so
 * none is null.
 */
package com.rendator.android.netdata.detail

class MerchantTagBean {
    var id: Int = 0
    var name: String = ""
    var ownerType: Int = 0
    var autoAmount: Int = 0
    var publishType: Int = 0
    var relationAmount: Int = 0
    var type: Int = 0
    var descIndex: Int = 0
}
