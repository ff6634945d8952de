/*
 * Holds one creator's data as a mutable data class with fifteen required, non-null fields;
 * generated equality and copy cover every field.
 */
package com.rendator.android.netdata.sharinggo

data class Creator(

	var id: Int,

	var userId: String,

	var ymdTime: Int,

	var createTime: String,

	var userFrom: Int,

	var memo: String,

	var stepNum: Int,

	var state: Int,

	var openId: String,

	var prize: Int,

	var chance: Int,

	var lastYmdTime: String,

	var lastPrize: Int,

	var rankofworld: Int,

	var isNotice: Boolean
)
