/*
 * Mutable data class with fifteen required, non-null fields; prizeJson stays a plain string and is
 * not parsed here.
 */
package com.rendator.android.netdata.sharinggo

data class Record(

	var id: Int,

	var ymdTime: Int,

	var prizeCode: String,

	var winner: String,

	var creatorCount: Int,

	var helpCount: Int,

	var activityCode: String,

	var createTime: String,

	var runTime: String,

	var runtype: Int,

	var chance: Int,

	var condition: Int,

	var runCount: Int,

	var prizeJson: String,

	var isOld: Int
)
