/*
 * Bundles optional text, images and video; every field defaults to null.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable

data class Txh(
        val txt: String?=null,
        val images: ApplyImages?=null,
        val video: ApplyVideo?=null
) :Serializable
