/*
 * Holds origin and thumb images under their JSON names and picks a non-empty image path from
 * either.
 */
package com.rendator.android.netdata.detail

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Annex(
    @SerializedName("origin")
    var origin: Origin? = null,

    @SerializedName("thumb")
    var thumb: Thumb? = null
) : Serializable {
    /**
     * Uses thumb.img when it is non-empty, otherwise origin.img, which may be null.
     */
    val thumbPath: String? get() {
        return if (thumb == null || thumb?.img == null || thumb?.img?.isNotEmpty() != true) {
            origin?.img
        } else {
            thumb!!.img!!
        }
    }
    /**
     * Mirrors the case above: origin.img first, with thumb.img as the fallback.
     */
    val originPath: String? get() {
        return if (origin == null || origin?.img == null || origin?.img?.isNotEmpty() != true) {
            thumb?.img
        } else {
            origin!!.img!!
        }
    }
}
