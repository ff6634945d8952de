/*
 * Groups Android permission names into arrays by feature, so a caller can request them together;
 * STORAGE_CAMERA lists CAMERA's entry first, then STORAGE's two in the same order.
 */
package com.rendator.support.constants

import android.Manifest

/**
 * <pre>
 * PermissionGroup
 * </pre>
 */

object PermissionConstant {

    val STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    val CAMERA = arrayOf(Manifest.permission.CAMERA)

    val STORAGE_CAMERA = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )

    val PHONE_STATE = arrayOf(Manifest.permission.READ_PHONE_STATE)

}
