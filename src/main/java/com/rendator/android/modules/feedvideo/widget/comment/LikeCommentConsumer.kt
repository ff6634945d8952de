/*
 * Receives like-comment responses as an RxJava Consumer and passes each one to handleLikeComment.
 */
package com.rendator.android.modules.feedvideo.widget.comment

import com.rendator.android.netdata.LikeCommentResp
import io.reactivex.functions.Consumer

object LikeCommentConsumer : Consumer<LikeCommentResp> {

    override fun accept(resp: LikeCommentResp) {
        handleLikeComment(resp)
    }

    fun handleLikeComment(resp: LikeCommentResp) {

    }
}
