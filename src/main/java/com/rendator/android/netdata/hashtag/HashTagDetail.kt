/*
 * HashTagDetail and HomeHashTag are one type under two names.
 */
package com.rendator.android.netdata.hashtag

typealias HashTagDetail = HomeHashTag
