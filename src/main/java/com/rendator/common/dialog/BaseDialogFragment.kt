/*
 * A DialogFragment base for dialogs that request runtime permissions, hold Rx subscriptions and
 * must not crash when shown or dismissed at awkward lifecycle points. checkPermission stores one
 * listener and either answers at once or starts a request, and onRequestPermissionsResult reports
 * back to that same listener. The viewDestroyed flag is cleared in onStart and set in
 * onDestroyView, and it stops onDismiss from reaching the dismiss listener once the view is gone.
 */
package com.rendator.common.dialog

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.rendator.common.utils.Design
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.common.utils.permission.PermissionsUtil
import io.reactivex.disposables.CompositeDisposable

open class BaseDialogFragment : DialogFragment() {

    /**
     * Disposed in onDestroy, which also creates it if nothing else has. A disposed
     * CompositeDisposable disposes anything added later at once.
     */
    protected val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Only permissions for which isPermissionDenied returns true are requested. If there are none,
     * onGranted fires at once with no prompt.
     */
    protected fun checkPermission(permissions: Array<String>, permissionListener: PermissionListener) {
        mListener = permissionListener
        val deniedPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (PermissionsUtil.isPermissionDenied(permission, Design.applicationContext)) {
                deniedPermissions.add(permission)
            }
        }
        if (deniedPermissions.size > 0) {
            // The same request code is checked in onRequestPermissionsResult.
            requestPermissions(deniedPermissions.toTypedArray(), PermissionListener.PERMISSION_REQUEST_CODE)
        } else {
            mListener?.onGranted()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PermissionListener.PERMISSION_REQUEST_CODE) {
            // The first refused permission triggers onDenied once and stops. onGranted needs every
            // result granted. An empty result (an interrupted request) counts as denied.
            if (grantResults.isEmpty()) {
                mListener?.onDenied()
                return
            }
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    mListener?.onDenied()
                    return
                }
            }
            mListener?.onGranted()
        }
    }

    /**
     * One slot serves every request. Calling checkPermission again before a result arrives
     * replaces the listener, and the earlier one gets no callback.
     */
    private var mListener: PermissionListener? = null

    protected fun isAlertNotice(permissions: Array<out String>){
        permissions.forEach {
            // shouldShowRequestPermissionRationale is false both for a permission never requested
            // and for one refused with no further prompting. Only the first such permission is
            // reported.
            if (!shouldShowRequestPermissionRationale(it)) {
                mListener?.onNeedNotice(it)
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Otherwise this calls the listener, then dismissAllowingStateLoss, which does not throw
        // when state is already saved. Any other exception is printed, not rethrown.
        if (viewDestroyed) return
        mOnDialogDismissListener?.onDismiss(dialog)
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exceptions, such as those from a dismiss or show after state was saved, are printed and
     * swallowed, so callers cannot tell that the call failed.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            super.show(manager, tag)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    private var mOnDialogDismissListener: OnDialogDismissListener? = null

    private var viewDestroyed = false

    fun setOnDialogDismissListener(l: OnDialogDismissListener) {
        mOnDialogDismissListener = l
    }


    override fun onStart() {
        // Cleared before super.onStart, so a dialog shown again after its view was destroyed
        // dispatches dismiss events again.
        viewDestroyed = false
        super.onStart()
    }

    override fun onDestroyView() {
        viewDestroyed = true
        super.onDestroyView()
    }


    interface OnDialogDismissListener {
        fun onDismiss(dialog: DialogInterface?)
    }

}
