/*
 * Opens the user home page for the header's gardener; the userId passed is null when no gardener
 * is set.
 */
package com.rendator.android.modules.garden

import android.view.View

import com.rendator.android.netdata.theme.Header
import com.rendator.support.thirdparty.arouter.RouterManager

class UserHomeClickListener(private val header: Header) : View.OnClickListener {

    override fun onClick(v: View?) {
        RouterManager.userHomeIndex(header.gardener?.userId)
    }
}
