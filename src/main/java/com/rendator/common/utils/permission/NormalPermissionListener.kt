/*
 * Gives permission listeners a default onNeedNotice that shows a dialog asking the user to enable
 * a permission in system settings, while subclasses still supply onGranted and onDenied. The
 * permission is first mapped to a display name, the positive button opens this app's details page
 * in settings, and the negative button only closes the dialog.
 */
package com.rendator.common.utils.permission

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

abstract class NormalPermissionListener(val context: Context?) : PermissionListener {
    override fun onNeedNotice(permission: String) {
        // Read and write storage map to the same name, and any other permission gets an empty
        // name, leaving that slot of the message blank.
        val permissionName = when (permission) {
            READ_EXTERNAL_STORAGE -> {
                "储存"
            }
            Manifest.permission.CAMERA -> {
                "相机"
            }
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                "储存"
            }
            else -> {
                ""
            }
        }
        AlertDialog.Builder(context ?: return)
                .setTitle("权限提示")
                .setMessage("请前往设置打开${permissionName}权限才能访问您的照片哦")
                .setPositiveButton("前往设置") { dialog, _ ->
                    dialog.dismiss()
                    val intent = Intent()
                    intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
                    // The package URI opens this app's detail page in system settings. With a null
                    // context no dialog is shown, so no intent is started.
                    intent.data = Uri.fromParts("package", context?.packageName, null)
                    context?.startActivity(intent)
                }
                .setNegativeButton("残忍拒绝"){
                    dialog, _ ->
                    dialog.dismiss()
                }.create().show()
    }

}
