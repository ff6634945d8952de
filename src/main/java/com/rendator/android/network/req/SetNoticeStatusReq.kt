/*
 * Holds two read-only integers, noticeStatus and noticeCate, which are fixed once the object is
 * constructed.
 */
package com.rendator.android.network.req

data class SetNoticeStatusReq(
  val noticeStatus: Int,
  val noticeCate: Int
)
