/*
 * Result of posting a comment: a data string plus a NewComments value.
 */
package com.rendator.android.netdata.groupbuy

data class CommentResult(
        val data: String,
        val new_comments: NewComments
)
