/*
 * Callback contract for permission request results, with a shared request code.
 */
package com.rendator.common.utils.permission

interface PermissionListener {
    fun onGranted()
    fun onDenied()
    fun onNeedNotice(permission: String)

    companion object {
        const val PERMISSION_REQUEST_CODE = 101

    }
}
