/*
 * Mutable pair of an invitation code and an integer type, both non-null.
 */
package com.rendator.android.netdata.theme

data class InviteAuthReq(
        var invitationCode: String,
        var type: Int
)
