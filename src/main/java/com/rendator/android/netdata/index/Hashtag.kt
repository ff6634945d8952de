/*
 * Holds one hashtag record; every field is non-null, so equality and hashing compare all twelve
 * values.
 */
package com.rendator.android.netdata.index

data class Hashtag(
    val id: Int,
    val hashTagId: Int,
    val name: String,
    val banner: String,
    val pagecard: String,
    val amount: Int,
    val parentType: Int,
    val type: Int,
    val followAmount: Int,
    val descr: String,
    val newTopicCount: Int,
    val followFlag: Int)
