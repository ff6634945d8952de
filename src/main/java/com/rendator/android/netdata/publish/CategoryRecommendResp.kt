/*
 * Holds a recommended category and its parent; toType2 drops both parent fields and passes only
 * cate_id and cate_name.
 */
package com.rendator.android.netdata.publish

data class CategoryRecommendResp(
    var parent_cate_id: Int,
    var parent_cate_name: String?,
    var cate_id: Int,
    var cate_name: String?
) {

    fun toType2(): TypeResp.Type2 {
        return TypeResp.Type2(cate_id, cate_name)
    }

}
