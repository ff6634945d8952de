/*
 * Serializable user profile attached to an apply record: id, name, avatar string, level, an Int
 * level icon, and the Satisfaction, giveCount and thxCount counters.
 */
package com.rendator.android.netdata.taker

import java.io.Serializable

data class ApplyUserInfo(val userId: String,
                         val userName: String,
                         val userAvatar: String,
                         val userLevel: Int,
                         val userLevelIcon: Int,
                         val Satisfaction: Int,
                         val giveCount: Int,
                         val thxCount: Int
) : Serializable
