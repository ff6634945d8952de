/*
 * Describes a tag whose public id comes from the hash tag id when one is present.
 */
package com.rendator.android.netdata.theme

data class Tag(private val id: Int?, val name:String?, val type: Int?,
               val publishType: Int?, val parentType: Int?, private val hashTagId: Int?, val amount: Int?, val followAmount: Int?,
               val banner:String?, val pagecard: String?, var followStatus:Int){
    /**
     * Returns hashTagId when it is non-null, otherwise id; for example, hashTagId 7 and id 3 give
     * 7, while hashTagId null and id 3 give 3.
     */
    fun getId() = hashTagId ?:id
}
