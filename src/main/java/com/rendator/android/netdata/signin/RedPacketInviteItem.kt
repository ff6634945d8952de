/*
 * Describes one invite entry: time, user id and avatar as strings, and money as Double.
 */
package com.rendator.android.netdata.signin

data class RedPacketInviteItem(
    var inviteTime: String,
    var inviteMoney: Double,
    var userId: String,
    var userAvatar: String
)
