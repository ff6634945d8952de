/*
 * Holds one page of log entries with a flag for whether a next page exists; the three credit
 * amounts stay null unless set.
 */
package com.rendator.android.netdata.flower

data class MyFlowerLogResp(
    var pagenum: Int,
    var nextPage: Boolean,
    var login_user_id: String,
    var data: List<Data>,
    var credit: Double? = null,
    var lockCredit: Double? = null,
    var freeCredit: Double? = null
)
