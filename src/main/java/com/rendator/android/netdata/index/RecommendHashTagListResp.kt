/*
 * Holds a total and a non-null list, with total stored separately, so it need not equal list.size.
 */
package com.rendator.android.netdata.index

data class RecommendHashTagListResp(val total:Int,val list: List<ListItem>)
