/*
 * Carries an avatar, greeting strings and a nested hashtag record whose fields can be changed and
 * then turned into a HashTag.
 */
package com.rendator.android.netdata.index

import com.rendator.android.netdata.publish.HashTag

data class PublishGreetingResp(val userAvatar: String?,
                               val greeting: List<String>?,
                               var giverTakerHashtag: TakerHashtag?
) {
    data class TakerHashtag(
        var hashTagId: Int = 0,
        var name: String?,
        var parentType: Int = 0,
        var type: Int = 0,
        var amount: Int = 0,
        var followAmount: Int = 0
    ) {
        /**
         * Passes on only the id, name and parentType, so type, amount and followAmount are
         * dropped.
         */
        fun toHashtag() = HashTag(hashTagId, name, parentType)
    }
}
