package com.rendator.android.netdata.address

/**
 * The user's address list; the envelope's data is [DataBean].
 */
class AddressIndexResp {
    data class DataBean(var list: ArrayList<AddressBean> = ArrayList())
}
