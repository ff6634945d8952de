/*
 * Checks whether the app currently lacks a runtime permission by comparing ContextCompat's
 * self-check result with PERMISSION_DENIED.
 */
package com.rendator.common.utils.permission

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

object PermissionsUtil {


     /**
      * Returns true only when the check reports denied; a granted permission returns false.
      */
     fun isPermissionDenied(permission: String, context: Context): Boolean {
         if (lackPermission(permission, context)) {
             return true
         }
         return false
     }



    private fun lackPermission(permission: String, context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED
    }



}
