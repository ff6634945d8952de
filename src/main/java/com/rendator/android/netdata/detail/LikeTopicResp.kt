/*
 * Carries a like result: a status flag and an optional message that defaults to null.
 */
package com.rendator.android.netdata.detail

data class LikeTopicResp(val status: Boolean, val msg: String?= null)
