/*
 * Carries a nullable apply id and, unlike its sibling types, is not Serializable.
 */
package com.rendator.android.netdata.taker

data class ApplySuccess(val applyId:Int?)
