/*
 * Response holding a device's group id and popup flag, defaulting to 0.0 and false.
 */
package com.rendator.android.netdata.interest

data class DeviceGroupResp(
    val deviceGroup:  Double = 0.0,  // 该设备的分组id
    val popup: Boolean = false // 为true时，需要弹窗
)
