/*
 * Pairs a request ID with upload data: resource path, vid and several URLs.
 */
package com.rendator.android.netdata.upload

data class UploadResp(val request_id: String,
                       val data: Data) {
    /**
     * Only cdn_url may be null.
     */
    data class Data(val access_url: String,
                    val resource_path: String,
                    val source_url: String,
                    val url: String,
                    val vid: String,
                    val cdn_url: String?)
}
