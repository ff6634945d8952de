/*
 * Holds one invitationCode, which may be null, so readers must handle its absence.
 */
package com.rendator.android.netdata.theme

data class CodeResp(
    var invitationCode: String?
)
