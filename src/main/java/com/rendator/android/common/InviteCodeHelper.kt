/*
 * Keeps an invite code in a companion object; each read is logged and returns null while the code
 * is empty.
 */
package com.rendator.android.common

import android.util.Log

class InviteCodeHelper {
    companion object {
        private var inviteCode = ""

        fun getInviteCode(): String? {
            Log.i("NewUserInviteCodeHelper","getInviteCode sInviteCode = $inviteCode")
            return if (inviteCode.isEmpty()) null else inviteCode
        }
    }
}
