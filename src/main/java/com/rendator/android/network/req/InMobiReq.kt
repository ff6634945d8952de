/*
 * Holds ad-slot size, app details, device details, pid and sign as one value, almost all as
 * strings. Being a data class, it gets value equality, copy and toString.
 */
package com.rendator.android.network.req

/**
 * Only device_os, device_type and secure have defaults, so callers must pass every other field,
 * which cannot be null.
 */
data class InMobiReq(
    val adslot_height: String,
    val adslot_width: String,
    val app_version: String,
    val apptoken: String,
    val device_adid: String,
    val device_brand: String,
    val device_density: String,
    val device_height: String,
    val device_imei: String,
    val device_imsi: String,
    val device_imsiNo: String,
    val device_mac: String,
    val device_model: String,
    val device_network: String,
    val device_orientation: String,
    val device_os: String = "Android",
    val device_serialNo: String,
    val device_type: Int = 0,
    val device_type_os: String,
    val device_ua: String,
    val device_width: String,
    val pid: String,
    val secure: Int = 3,
    val sign: String
)
