/*
 * Data class of eight settable fields; changing any of them changes its equals and hashCode.
 */
package com.rendator.android.netdata.flower

data class Data(
    var act_atime: String,
    var act_clientsysinfo: String,
    var act_ip: Int,
    var act_status: Int,
    var balance: Int,
    var credit: Int,
    var act_time: Int,
    var act_code_name: String
)
