/*
 * Shared click handler that opens customer service for the contact row.
 */
package com.rendator.android.modules.order

import android.view.View

import com.rendator.android.analytics.CustomerServiceLauncher

internal object ContactClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        CustomerServiceLauncher.launch()
    }
}
