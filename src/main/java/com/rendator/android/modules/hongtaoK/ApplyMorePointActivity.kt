/*
 * Shows a page asking the user to get in touch through a contact ID or by scanning a QR code. The
 * ID and the image URL are fields filled from Intent extras by the generated injector.
 * setViewsValue highlights the ID in the description, makes it copy itself to the clipboard when
 * tapped, and loads the QR image with Glide. The save button asks for storage permission. Once it
 * is granted, the QR view's rendering is written to a JPEG on external storage and the media
 * scanner is asked to index it.
 */
package com.rendator.android.modules.hongtaoK

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.support.constants.PermissionConstant

import kotlinx.android.synthetic.main.activity_appply_more_point.*

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

@Route(path = "/app/apply_more_point")
class ApplyMorePointActivity: BaseActivity() {
    /**
     * Contact ID that is shown in the text and copied on tap; it is read each time the description
     * is built.
     */
    @JvmField
    var wxId: String? = "hao123"

    /**
     * URL of the QR image; Glide receives it as is, including null.
     */
    @JvmField
    var qrImageUrl: String? = null

    override fun initTitleBar() {
        showLineTitleBar("")
    }

    override fun initData() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_appply_more_point
    }

    override fun findViews() {
    }

    @SuppressLint("SetTextI18n")
    override fun setViewsValue() {
        saveBtn.setOnClickListener(View.OnClickListener {
            saveQrImage()
        })

        // The ID is placed inside the text so that its first occurrence can be found below and
        // styled.
        val s = "联系小管家，获取更多可用的小金花吧。\n可微信搜索「${wxId}」，或者保存图片微信中扫码「二维码」"

        val spannableString = SpannableStringBuilder()
        spannableString.append(s)
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                copyToClipboard(wxId)
            }

        }
        // Both spans cover the first occurrence of wxId, from start = s.indexOf(wxId) to start +
        // wxId.length. For example, a 6-character ID found at index 30 gives the range 30 to 36.
        spannableString.setSpan(clickSpan, s.indexOf(wxId ?: ""), s.indexOf(wxId ?: "") + (wxId?.length ?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorTheme)),s.indexOf(wxId?:""),s.indexOf(wxId?:"")+(wxId?.length?:0),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        descText.text = spannableString
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the ID
        // would only be colored.
        descText.movementMethod = LinkMovementMethod.getInstance()

        // Glide loads the image asynchronously into qrImage. Saving reads what the view currently
        // shows, so saving before the load finishes captures that earlier content.
        GlideApp.with(this)
                .load(qrImageUrl)
                .into(qrImage)
    }

    /**
     * Replaces the clipboard's text with the given value, then shows a short confirmation toast.
     */
    private fun copyToClipboard(info: String?) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.text = info
        val toast = Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun saveQrImage() {
        // The outcome depends on which callback runs; onNeedNotice does nothing here.
        requestPermissionsWithListener(PermissionConstant.STORAGE, object : PermissionListener{
            override fun onNeedNotice(permission: String) {
            }

            override fun onDenied() {
                val toast = Toast.makeText(this@ApplyMorePointActivity, "您拒绝了授予权限,无法保存图片哦", Toast.LENGTH_SHORT)
                toast.show()
            }

            override fun onGranted() {
                try {
                    // Building the drawing cache turns the view's current rendering into the
                    // bitmap that drawingCache returns.
                    qrImage.buildDrawingCache(true)
                    qrImage.buildDrawingCache()
                    val bitmap = qrImage.drawingCache
                    val folder = File("/sdcard/xws")
                    if (!folder.exists() || !folder.isDirectory) {
                        // mkdirs also creates missing parent folders. Its result is not checked,
                        // so a failure shows up as an exception from FileOutputStream, which the
                        // catch below handles.
                        folder.mkdirs()
                    }
                    val file = File(folder, "apply_wx.jpg")
                    val outStream = BufferedOutputStream(FileOutputStream(file))
                    // use closes the stream after writing, even if compress throws. A quality of
                    // 100 is the highest JPEG setting.
                    outStream.use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                        outStream.flush()
                    }
                    // The scan request and the success toast are sent only for a file that exists
                    // and is not empty.
                    if (file.exists() && file.length() > 0) {
                        // 通知系统相册刷新
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                        val toast = Toast.makeText(this@ApplyMorePointActivity, "保存成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    val toast = Toast.makeText(this@ApplyMorePointActivity, "保存失败", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })

    }
}
