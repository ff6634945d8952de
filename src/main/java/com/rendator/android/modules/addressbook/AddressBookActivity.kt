/*
 * Lists phone contacts and sends SMS invites through AddressBookPresenter, which holds the contact
 * data, the filter and the selection. Rows are drawn by ContactAdapter. The presenter is attached
 * and given the intent in initData. Contacts load only after READ_CONTACTS is granted, and each
 * load or filter result comes back through showContacts. Row taps and the select-all box change
 * the selection in the presenter, then redraw the rows from each contact's isSelected.
 */
package com.rendator.android.modules.addressbook

import android.Manifest
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.common.view.indexrecyclerview.EntityWrapper
import kotlinx.android.synthetic.main.activity_address_book.*

/**
 * Invite friends from the phone's contacts by SMS ("/app/address_book", extra "smstext" = the text
 * to send). Lists the contacts with a phone number, filters them by the search text, and sends the
 * invitation to the ticked ones or to everyone.
 */
@Route(path = "/app/address_book")
class AddressBookActivity : BaseActivity(), AddressBookContract.AddressBookView {

    // Lazy, so the presenter is built on first use with the screen's disposables, and its
    // subscriptions go into the screen's own set.
    private val presenter by lazy { AddressBookPresenter(disposables) }
    private val adapter = ContactAdapter()

    override fun getContentViewId(): Int = R.layout.activity_address_book

    override fun initData() {
        // The view is attached before readIntent, so anything the presenter does with the intent
        // can already reach the screen.
        presenter.attachView(this)
        presenter.readIntent(intent)
    }

    override fun initTitleBar() {
        showWhiteTitleBar("邀请通讯录好友")
    }

    override fun findViews() {
        rvAddressBook.layoutManager = LinearLayoutManager(this)
        rvAddressBook.adapter = adapter
        etAddressBookSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit re-filters; a null Editable is treated as an empty search.
                presenter.filterContacts(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Select-all can change every row's check, so the whole list is redrawn, not one item.
        cbAddressBookAll.setOnCheckedChangeListener { _, isChecked ->
            presenter.selectAll(isChecked)
            adapter.notifyDataSetChanged()
        }
        tvAddressBookInvite.setOnClickListener { presenter.sendInviteSms() }
        tvAddressBookInviteAll.setOnClickListener { presenter.sendSmsToAll() }
    }

    override fun setViewsValue() {
        // Contacts load only once the permission is granted; a denial closes the screen.
        requestPermissionsWithListener(arrayOf(Manifest.permission.READ_CONTACTS), object : PermissionListener {
            override fun onGranted() {
                presenter.loadContacts()
            }

            override fun onDenied() {
                finish()
            }

            override fun onNeedNotice(permission: String) {
                notifyPermissionRationale(arrayOf(permission))
            }
        })
    }

    override fun showContacts(contacts: List<PhoneContact>) {
        // Replaces the whole list and redraws it, then passes the same contacts, each wrapped in
        // an EntityWrapper, to the presenter.
        adapter.contacts = contacts
        adapter.notifyDataSetChanged()
        presenter.initContacts(contacts.map { EntityWrapper(it) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached in onDestroy, so later presenter callbacks no longer reach this screen.
        presenter.detachView()
    }

    private class ContactHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class ContactAdapter : RecyclerView.Adapter<ContactHolder>() {
        var contacts: List<PhoneContact> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder =
            ContactHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_address_book_contact, parent, false))

        override fun getItemCount(): Int = contacts.size

        override fun onBindViewHolder(holder: ContactHolder, position: Int) {
            val contact = contacts[position]
            holder.itemView.findViewById<TextView>(R.id.tvContactName).text = contact.nickName
            holder.itemView.findViewById<TextView>(R.id.tvContactPhone).text = contact.phone
            holder.itemView.findViewById<CheckBox>(R.id.cbContact).isChecked = contact.isSelected
            holder.itemView.setOnClickListener {
                // Flips this contact's selection in the presenter. adapterPosition is the row's
                // current position, so the right row is redrawn even if the list moved since
                // binding.
                presenter.setContactSelected(contact, !contact.isSelected)
                notifyItemChanged(holder.adapterPosition)
            }
        }
    }
}
