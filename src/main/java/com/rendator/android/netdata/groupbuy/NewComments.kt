/*
 * Holds one comment's integer id, abstract and time string, plus its user's id, avatar, name and
 * home city.
 */
package com.rendator.android.netdata.groupbuy

data class NewComments(
        val user_id: String,
        val userAvatar: String,
        val userName: String,
        val user_homecity: String,
        val comm_id: Int,
        val comm_abstract: String,
        val comm_ctime: String
)
