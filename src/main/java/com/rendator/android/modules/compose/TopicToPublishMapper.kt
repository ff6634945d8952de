/*
 * Performs the same TopicInfoResp to Publish conversion as TopicInfoPublishMapper by delegating to
 * toPublish.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.publish.Publish
import com.rendator.android.netdata.publish.TopicInfoResp
import io.reactivex.functions.Function

object TopicToPublishMapper : Function<TopicInfoResp, Publish> {
    override fun apply(t: TopicInfoResp): Publish {
        return t.toPublish()
    }

}
