/*
 * Carries one posted comment's topic, reply target and returned comments to EventBus subscribers.
 */
package com.rendator.android.modules.feedvideo.widget.comment

import com.rendator.android.netdata.detail.CommentItemBean

class CommentPostedEvent(val topicId: String, val commentId: Int, val mainComment: CommentItemBean?, var newComments: CommentItemBean?)
