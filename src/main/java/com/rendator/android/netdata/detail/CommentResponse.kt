/*
 * Pairs an optional data string with an optional comment item, both defaulting to null.
 */
package com.rendator.android.netdata.detail

data class CommentResponse(val data: String? = null, val new_comments: CommentItemBean? = null)
