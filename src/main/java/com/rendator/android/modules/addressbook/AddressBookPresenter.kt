/*
 * Backs an address-book screen that reads device contacts, filters them by text and tracks a
 * selection for an invite SMS. loadContacts fills allContacts on a background thread from the
 * contacts provider, then hands the list to the view on the main thread. filterContacts runs
 * ContactFilter over allContacts and pushes the matches to the view. The view reports what it
 * shows through initContacts, which sets visibleContacts. selectAll works on that list, while
 * setContactSelected keeps each contact's isSelected flag in step with selectedContacts.
 * sendInviteSms sends smsText, set by readIntent, to the selected contacts' phones.
 */
package com.rendator.android.modules.addressbook

import android.content.Intent
import android.provider.ContactsContract
import android.widget.Filter
import com.rendator.android.common2.ToastUtils2
import com.rendator.android.modules.base.mvp.BasePresenter2
import com.rendator.common.basic.util.AppUtil
import com.rendator.common.utils.Design
import com.rendator.common.utils.bgThreadRun
import com.rendator.common.utils.mainThreadRun
import com.rendator.common.view.indexrecyclerview.EntityWrapper
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlin.math.min

class AddressBookPresenter constructor(disposables: CompositeDisposable) :
    BasePresenter2<AddressBookContract.AddressBookView>(disposables),
    AddressBookContract.AddressBookPresenter {

    /**
     * Every contact with a phone number from the last loadContacts; ContactFilter uses it as its
     * source.
     */
    private val allContacts = mutableListOf<PhoneContact>()
    private var visibleContacts = mutableListOf<PhoneContact>()
    /**
     * Mirrors the isSelected flags, so a contact added through setContactSelected appears here at
     * most once.
     */
    private var selectedContacts = mutableListOf<PhoneContact>()
    private var smsText: String = ""
    private val contactFilter = ContactFilter()

    override fun readIntent(intent: Intent) {
        // A missing extra leaves the message empty rather than null.
        smsText = intent.getStringExtra("smstext") ?: ""
    }

    override fun initContacts(list: List<EntityWrapper<PhoneContact>>?) {
        // visibleContacts is replaced on every call, so an empty result leaves nothing selectable.
        visibleContacts.clear()
        if (list.isNullOrEmpty()) {
            return
        }

        // Entries whose data isn't a PhoneContact are skipped.
        list.forEach { it.data?.run { if (this is PhoneContact) visibleContacts.add(this) } }
    }

    override fun loadContacts() {
        bgThreadRun {
            val context = Design.applicationContext

            // Cleared first, so a repeated load does not append duplicates.
            allContacts.clear()

            val cr = context.contentResolver
            cr.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME
                ),
                null, null, null
            )?.let { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val contact = PhoneContact()
                        val id = cursor.getLong(0)
                        contact.nickName = cursor.getString(1)

                        // One phone query per contact, limited by CONTACT_ID. The first non-empty
                        // number is kept, and the loop stops there.
                        context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                            null, null
                        )?.let { phones ->
                            if (phones.moveToFirst()) {
                                do {
                                    val number = phones.getString(0)
                                    if (!number.isNullOrEmpty()) {
                                        contact.phone = number
                                        break
                                    }
                                } while (phones.moveToNext())
                            }
                            phones.close()
                            // Contacts with no non-empty number are dropped.
                            if (!contact.phone.isNullOrEmpty()) {
                                allContacts.add(contact)
                            }
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()

                // On an empty result the view is not called, so it keeps what it showed before.
                if (allContacts.isNotEmpty()) {
                    mainThreadRun {
                        view?.showContacts(allContacts)
                    }
                }
            }
        }
    }

    override fun filterContacts(text: String) {
        // There is nothing to filter before a load has produced contacts.
        if (allContacts.size == 0) {
            return
        }

        contactFilter.filter(text.lowercase(Locale.getDefault()))
    }

    /**
     * The isSelected checks turn a call with the flag's current value into a no-op, which keeps
     * selectedContacts free of duplicates.
     */
    fun setContactSelected(phoneContact: PhoneContact, selected: Boolean) {
        if (selected) {
            if (!phoneContact.isSelected) {
                selectedContacts.add(phoneContact)
                phoneContact.isSelected = true
            }
        } else {
            if (phoneContact.isSelected) {
                selectedContacts.remove(phoneContact)
                phoneContact.isSelected = false
            }
        }
    }

    private fun clearSelection() {
        allContacts.forEach {
            it.isSelected = false
        }
        selectedContacts.clear()
    }

    /**
     * Selecting starts from an empty selection and picks at most the first 50 visible contacts.
     * With 120 visible, entries 0 to 49 end up selected and the rest stay clear.
     */
    override fun selectAll(selected: Boolean) {
        if (selected) {
            clearSelection()
            for (index in 0 until min(50, visibleContacts.size)) {
                visibleContacts[index].apply {
                    if (!isSelected) {
                        setContactSelected(this, true)
                    }
                }
            }
        } else {
            // Deselecting clears the first 50 visible entries and then every remaining selection.
            for (index in 0 until min(50, visibleContacts.size)) {
                visibleContacts[index].apply {
                    if (isSelected) {
                        setContactSelected(this, false)
                    }
                }
            }
            clearSelection()
        }
    }

    override fun sendInviteSms() {
        // With nothing selected, the user gets a toast and no SMS is sent.
        if (selectedContacts.isEmpty()) {
            ToastUtils2.showAppToast("请选择要邀请的好友")
            return
        }
        val tels = mutableListOf<String>()
        // Contacts whose phone is null are skipped.
        selectedContacts.forEach { contact -> contact.phone?.let { tels.add(it) } }
        AppUtil.sendSMS(Design.context, tels, smsText)
    }

    override fun sendSmsToAll() {
        AppUtil.sendSMS(Design.context, "", smsText)
    }

    private inner class ContactFilter : Filter() {
        /**
         * Android's Filter calls this on its worker thread and then passes the result to
         * publishResults on the main thread.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val allContacts = allContacts
            val nResultList = mutableListOf<PhoneContact>()

            val results = FilterResults()

            // A null constraint yields the allContacts list itself, not a copy.
            if (constraint == null) {
                results.count = allContacts.size
                results.values = allContacts
            } else {
                allContacts.forEach {
                    val pin = it.pinyin
                    val name = it.nickName
                    // This is a case-insensitive substring match on pinyin or nickname, using the
                    // lowercased text from filterContacts.
                    if ((pin != null && pin.contains(constraint, ignoreCase = true))
                        || (name != null && name.contains(constraint, ignoreCase = true))
                    ) {
                        nResultList.add(it)
                    }
                }

                results.count = nResultList.size
                results.values = nResultList
            }

            return results
        }

        /**
         * Results whose values are not a list are ignored, and the view is left as it was.
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results == null) {
                return
            }
            (results.values as? MutableList<PhoneContact>)?.apply {
                this@AddressBookPresenter.view?.showContacts(this)
            }
        }
    }
}
