package com.rendator.android.modules.addressbook

import android.content.Intent
import com.rendator.android.modules.base.mvp.def.MvpView
import com.rendator.common.view.indexrecyclerview.EntityWrapper

/**
 * Inviting friends from the phone's contacts by SMS.
 */
interface AddressBookContract {

    interface AddressBookView : MvpView {
        /**
         * The contacts to list: all of them after loading, the matches after filtering.
         */
        fun showContacts(contacts: List<PhoneContact>)
    }

    interface AddressBookPresenter {
        fun readIntent(intent: Intent)
        fun initContacts(list: List<EntityWrapper<PhoneContact>>?)
        fun loadContacts()
        fun filterContacts(text: String)
        fun selectAll(selected: Boolean)
        fun sendInviteSms()
        fun sendSmsToAll()
    }
}
