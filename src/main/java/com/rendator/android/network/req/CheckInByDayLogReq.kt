/*
 * Carries one session_login_user_id declared as val, so it cannot be reassigned after
 * construction.
 */
package com.rendator.android.network.req

data class CheckInByDayLogReq(
    val session_login_user_id: String)
