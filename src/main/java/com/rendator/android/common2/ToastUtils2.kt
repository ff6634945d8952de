/*
 * Short-toast helpers: an Activity extension, and an application-context version that can be
 * called without an activity and silently skips a null message.
 */
package com.rendator.android.common2

import android.app.Activity
import android.widget.Toast
import com.rendator.android.app.ShareApplication

fun Activity.showToast(message: String){
    Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
}


object ToastUtils2 {
    fun showAppToast(msg: String?) {
        msg?.let {
            Toast.makeText(ShareApplication.getInstance(), it, Toast.LENGTH_SHORT).show()
        }
    }
}
