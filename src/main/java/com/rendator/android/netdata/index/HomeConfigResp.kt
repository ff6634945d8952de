/*
 * Bundles several config objects, two lists and a search string; every field is nullable, so any
 * may be absent.
 */
package com.rendator.android.netdata.index

data class HomeConfigResp(
    val bgConfig: BgConfig?,
    val capsuleConfig: CapsuleConfig?,
    val rTopConfig: RTopConfig?,
    val jgwList: List<Jgw>?,
    val lTopConfig: LeftTopConfig?,
    val list: ArrayList<TaskBean>?,
    val searchContent: String?,
    val rMoreConfig: MoreConfig?,
    val rBackTopConfig: BackTopConfig?
)
