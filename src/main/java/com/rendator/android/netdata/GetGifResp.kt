/*
 * Holds a paged list of GIF entries for Gson mapping, with each SerializedName tying a property to
 * its JSON key. Every field is nullable and defaults to null, so keys missing from the JSON are
 * left null. Each GifInfo pairs an origin image with a thumb image, and getThumbPath chooses
 * between them.
 */
package com.rendator.android.netdata

import com.google.gson.annotations.SerializedName

data class GetGifResp(
        @SerializedName("list")
        var list: List<GifInfo>? = null,
        @SerializedName("nextPage")
        var nextPage: Boolean? = null,
        @SerializedName("pageNum")
        var pageNum: Int? = null,
        @SerializedName("pageSize")
        var pageSize: Int? = null,
        @SerializedName("total")
        var total: Int? = null
) {
    data class GifInfo(
            @SerializedName("origin")
            var origin: GifInfoOrigin? = null,
            @SerializedName("thumb")
            var thumb: GifInfoThumb? = null
    ) {
        /**
         * Returns thumb.img unless thumb is null or its img is null or empty, then falls back to
         * origin.img, which may itself be null or empty.
         */
        fun getThumbPath(): String? {
            return if (thumb?.img.isNullOrEmpty()) {
                origin?.img
            } else {
                thumb?.img
            }
        }
    }

    /**
     * Same shape as GifInfoThumb, but getThumbPath reads only img from it and never h or w.
     */
    data class GifInfoOrigin(
            @SerializedName("img")
            var img: String? = null,
            @SerializedName("h")
            var h: Int? = null,
            @SerializedName("w")
            var w: Int? = null
    )

    /**
     * In getThumbPath an empty img here counts the same as a missing one.
     */
    data class GifInfoThumb(
            @SerializedName("img")
            var img: String? = null,
            @SerializedName("h")
            var h: Int? = null,
            @SerializedName("w")
            var w: Int? = null
    )
}
