/*
 * Holds a nullable count and nullable nested lists of IndexDanMuBean entries.
 */
package com.rendator.android.netdata.index

data class IndexDanMuResp(val count: Int?,
                          val list: ArrayList<List<IndexDanMuBean>>?)
