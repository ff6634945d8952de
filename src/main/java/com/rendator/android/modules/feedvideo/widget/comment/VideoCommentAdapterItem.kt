/*
 * Pairs an integer row type with an untyped payload for one comment list entry.
 */
package com.rendator.android.modules.feedvideo.widget.comment

data class VideoCommentAdapterItem(val type: Int, val data: Any) {
    companion object
}
