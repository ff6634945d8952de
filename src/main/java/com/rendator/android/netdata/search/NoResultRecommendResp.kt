/*
 * Wraps a single list of NewTopicBean items as one response object.
 */
package com.rendator.android.netdata.search

import com.rendator.android.netdata.NewTopicBean

data class NoResultRecommendResp(
        val recommends: List<NewTopicBean>
)
