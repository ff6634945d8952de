/*
 * Wraps a mutable ArrayList of AddressAreaBean entries in a single value.
 */
package com.rendator.android.netdata.address

data class AddressAreaDataBean(
        val list: java.util.ArrayList<AddressAreaBean>
)
