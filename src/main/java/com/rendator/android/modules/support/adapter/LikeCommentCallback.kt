/*
 * A singleton consumer for like-comment responses: accept hands each response to handleResult,
 * whose body is empty, so a successful like changes nothing further.
 */
package com.rendator.android.modules.support.adapter

import com.rendator.android.netdata.LikeCommentResp
import io.reactivex.functions.Consumer

object LikeCommentCallback : Consumer<LikeCommentResp> {
    override fun accept(t: LikeCommentResp?) {
        handleResult(t)
    }

    // The response is ignored
    private fun handleResult(t: LikeCommentResp?) {

    }
}
