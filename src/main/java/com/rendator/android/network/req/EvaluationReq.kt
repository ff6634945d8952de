/*
 * Mutable request holder carrying only a scene string.
 */
package com.rendator.android.network.req

data class EvaluationReq(var scene: String)
