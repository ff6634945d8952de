/*
 * Bundles one apply record with its images, video, author info and optional button list; every
 * nested type is Serializable too.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable

data class ApplyData(val applyId: Int,
                     val applyReason: String,
                     val applyTime: String,
                     val isMe:Boolean,
                     val applyImages: ApplyImages,
                     val applyVideo: ApplyVideo,
                     val applyAddress: String,
                     val applyStatus: Int,
                     var likeCounts: Int,
                     var likeStatus: Boolean,
                     val orderId: String,
                     val applyUserInfo: ApplyUserInfo,
                      val bottonList: BottonList? = null) : Serializable
