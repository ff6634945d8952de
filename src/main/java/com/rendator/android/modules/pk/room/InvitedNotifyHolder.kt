/*
 * Keeps one InvitedNotifyView reference for the whole process; getView returns it, possibly null,
 * and clear drops it.
 */
package com.rendator.android.modules.pk.room

import com.rendator.android.modules.pk.widget.InvitedNotifyView

/**
 * 被邀通知框持有者
 */
object InvitedNotifyHolder {

    private var invitedNotifyView: InvitedNotifyView? = null

    fun getView(): InvitedNotifyView? {
        return invitedNotifyView
    }

    fun clear() {
        invitedNotifyView = null
    }

}
