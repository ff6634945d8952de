/*
 * App-wide helpers built on Utils.getApp() or a passed Context: version-name lookup, plain-text
 * clipboard access under CLIP_LABEL, soft keyboard show, hide and check, and an SMS compose intent
 * for one or more numbers. The methods keep no state of their own; CLIP_LABEL is the only shared
 * value, and only this object can change it.
 */
package com.rendator.common.basic.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

object AppUtil {

    /**
     * Label attached to every clip that putTextIntoClip writes; getClipTextLabel returns the label
     * of the current clip, so callers can compare the two.
     */
    var CLIP_LABEL = "xws"
        private set

    val appVersionName: String?
        get() {
            val packageName = Utils.getApp().packageName
            return getAppVersionName(packageName)
        }

    fun getAppVersionName(packageName: String): String? {
        // Returns "" for an empty packageName, "" when the package is not found (versionName keeps
        // its start value), and the package's versionName otherwise, which may be null.
        var versionName: String? = ""
        if (TextUtils.isEmpty(packageName)) {
            return versionName
        }
        try {
            val pm = Utils.getApp().packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            versionName = pi?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }

    fun putTextIntoClip(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = ClipData.newPlainText(CLIP_LABEL, text)
        manager.primaryClip = data
    }

    fun getClipText(context: Context): String? {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            // Only the first item is read; when there is no clip, the !! throws and the catch
            // returns null.
            val clipData = manager.primaryClip!!.getItemAt(0)
            return clipData.text.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * 获取剪切板标识
     */
    fun getClipTextLabel(context: Context): String? {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            val data = manager.primaryClip
            // Null when there is no clip, description or label.
            return data?.description?.label?.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * 打开软键盘

     * @param view 输入框
     * @param context   上下文
     */
    fun openKeybord(view: View, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    /**
     * 关闭软键盘

     * @param view 输入框
     * @param context   上下文
     */
    fun closeKeybord(view: View, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // A detached view has a null windowToken, and then nothing is hidden.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 判断输入法是否显示着
     * @param activity activity
     * @return 是否显示
     */
    fun isSoftInputShow(activity: Activity): Boolean {

        val peekDecorView = activity.window.peekDecorView()
        if (null != peekDecorView) {
            val inputmanger = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Reports shown only when a decor view exists, the input method is active and some
            // view in the window has focus.
            return inputmanger.isActive && activity.window.currentFocus != null
        }
        return false
    }

    fun sendSMS(context: Context, phoneNumber: String, message: String) {
        sendSMS(context, listOf(phoneNumber), message)
    }

    fun sendSMS(context: Context, phoneNumberList: List<String>, message: String) {
        if (phoneNumberList.isEmpty()) return
        var phones = ""
        // Builds one URI from all numbers, e.g. ["111", "222"] gives "sms:111;222".
        phoneNumberList.forEach { it ->
            val isEmpty = phones.isNullOrEmpty()
            phones = if (isEmpty) {
                "sms:$it"
            } else {
                "$phones;$it"
            }
        }
        if (phones.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(phones))
        intent.putExtra("sms_body", message)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; any
        // Activity subclass skips the flag.
        if (!Activity::class.java.isAssignableFrom(context.javaClass)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
