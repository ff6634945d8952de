/*
 * Carries one mutable topic id; equality and copy depend only on that string.
 */
package com.rendator.android.network.req

data class MerchantTopicDetailReq(var topicId: String)
