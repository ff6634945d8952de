/*
 * Bundles a topic's info, the list of joined users, the owner's info and the logged-in user's info
 * into one value.
 */
package com.rendator.android.netdata.groupbuy

data class ShanOrderInfo(
        val topicInfo: TopicInfoShan,
        val group_join_list: ArrayList<joinUserInfo>,
        val owner_userInfo: OwnerUserInfo,
        val login_userInfo: LoginUserInfoShan
)
