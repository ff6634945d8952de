/*
 * Immutable holder of three Int counts: sponCount, feedCount and topicCount.
 */
package com.rendator.android.netdata.theme

data class Counts (val sponCount: Int, val feedCount: Int, val topicCount: Int)
