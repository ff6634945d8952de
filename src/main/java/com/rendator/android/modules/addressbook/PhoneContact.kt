/*
 * Holds one device contact for the address-book list. Pinyin and the selection flag are declared
 * outside the constructor, so the data class's equals and hashCode ignore them. The list indexes
 * on nickName and stores pinyin here.
 */
package com.rendator.android.modules.addressbook

import com.rendator.common.view.indexrecyclerview.IndexableEntity

data class PhoneContact(
    var nickName: String? = null,
    var phone: String? = null,
    private var email: String? = null,
    private var address: String? = null,
    private var company: String? = null,
    private var title: String? = null
) : IndexableEntity {

    var pinyin: String? = null

    var isSelected: Boolean = false

    override fun setFieldPinyinIndexBy(pinyin: String?) {
        this.pinyin = pinyin
    }

    override fun getFieldIndexBy(): String {
        // A null name indexes as an empty string.
        return this.nickName.orEmpty()
    }

    override fun setFieldIndexBy(indexField: String?) {}
}
