/*
 * Request naming a single comment_id to delete, which defaults to -1.
 */
package com.rendator.android.network.req

data class DeleteComment(
    var comment_id: Int = -1
)
