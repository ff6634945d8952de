/*
 * Pairs nullable image and path strings with two nullable integers.
 */
package com.rendator.android.netdata.index

data class CapsuleConfig(val img:String?,val path:String? ,val type:Int? ,val flowers:Int?)
