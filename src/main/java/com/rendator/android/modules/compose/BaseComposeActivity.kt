/*
 * Base screen for composing a post with media. It sets up the toolbar and status bar, shrinks JPEG
 * images before upload, uploads files while tracking which paths are still in flight, and checks
 * media lists before publishing. compressAndUpload passes each file to uploadFile, which reports
 * progress and the resulting url through a ResultListener. MediaUploadCallback is that listener
 * for a single Media item: it writes url, state and progress into the item and refreshes its
 * adapter row. Images also pass a compliance check whose message is stored in illegalDes, which
 * hasIllegalImages later counts.
 */
package com.rendator.android.modules.compose

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Toast
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.netdata.publish.CheckImgResp
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.netdata.publish.Media
import com.rendator.android.network.ResultListener
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.CheckImgReq
import com.rendator.common.basic.ui.CustomToolbar
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Logger
import com.rendator.common.utils.FileUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

abstract class BaseComposeActivity : BaseActivity() {
    /**
     * Distinct int codes 1 to 8; currentMode starts at 1, the same value as isSelectable.
     */
    protected val isSelectable = 1
    protected val onTermClick = 2
    protected val onSuccess2 = 3
    protected val restoreContent = 4
    protected val typeFile = 5
    protected val typeLink = 6
    protected val typeTopic = 7
    protected val typeLocation = 8

    /**
     * Key under which getHashTag reads the Parcelable HashTag extra from an Intent.
     */
    private val hashTagExtraKey = "tag_title"

    private var currentMode = 1

    protected fun setCurrentMode(mode: Int) {
        currentMode = mode
    }

    protected fun getCurrentMode() = currentMode

    /**
     * Paths whose upload has started and not yet ended; uploadFile adds a path, and a String
     * result or an error removes it.
     */
    protected val mFileUploadingList: MutableList<String> by lazy {
        arrayListOf<String>()
    }

    /**
     * Pans the window instead of resizing it when the soft keyboard opens.
     */
    override fun initPreviewSetContentView() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun initTitleBar() {
        setSupportActionBar(findViewById<CustomToolbar>(R.id.toolbar))
        createToolbar(R.layout.custom_white_line_toolbar, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(viewId: Int) {
                when (viewId) {
                    R.id.back -> {
                        onBackPressed()
                    }
                }
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("发布宝贝", R.id.title)

        UltimateBar.with(this).statusDrawable(ColorDrawable(Color.WHITE)).statusDrawable2(ColorDrawable(Color.GRAY)).statusDark(true).create().drawableBar()
    }

    // Emptied once per screen: later images must not delete the earlier ones still waiting to upload.
    private val compressDir by lazy { FileUtils.createDirByDeleteOldDir(File(FileUtils.getRootCacheFile(), "compress")) }

    /**
     * Only the exact, case-sensitive suffix "jpg" goes through Luban, so "JPG" or "png" uploads
     * unchanged. With ignoreBy(80), Luban leaves files under 80 KB uncompressed.
     */
    protected fun compressAndUpload(filePath: String, suffix: String, listener: ResultListener?) {
        // Reading compressDir creates and empties the directory on first use only.
        val out = compressDir
        if (TextUtils.equals(suffix, "jpg")) {
            try {
                Luban.with(this).load(File(filePath)).ignoreBy(80).setFocusAlpha(false).setTargetDir(out.absolutePath).setCompressListener(object : OnCompressListener {
                    override fun onError(e: Throwable?) {
                        // Compression failure still uploads the original file.
                        uploadFile(filePath, listener)
                    }

                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        // A null result file falls back to the original path.
                        uploadFile(file?.absolutePath ?: filePath, listener)
                    }
                }).launch()
            } catch (e: Exception) {
                e.printStackTrace()
            }


        } else {
            uploadFile(filePath, listener)
        }
    }

    private fun uploadFile(filePath: String, listener: ResultListener?) {

        mFileUploadingList.add(filePath)
        // The stream emits Int progress values and then a String url; any other emitted type is
        // ignored.
        val disposable = ApiRepository.uploadFileWithRetry(filePath).subscribe(Consumer {
            when (it) {
                is Int -> listener?.onProgress(it)
                is String -> {
                    listener?.onUploaded(it)
                    // The path is removed only on the url, so progress events leave it listed as
                    // uploading.
                    mFileUploadingList.remove(filePath)
                }
            }
        }, Consumer {
            handleUploadError(it, filePath, listener)
        })
        disposables.add(disposable)
    }

    private fun handleUploadError(error: Throwable, filePath: String, listener: ResultListener?) {
        listener?.onUploadFailed(ErrorHandler.getErrorMessage(error))
        mFileUploadingList.remove(filePath)
    }

    fun getHashTag(intent: Intent?): HashTag? {
        return intent?.getParcelableExtra(hashTagExtraKey)
    }

    /**
     * Listener bound to one Media and its adapter position. The state values it writes are 2 while
     * uploading, 1 when done and -1 when failed.
     */
    class MediaUploadCallback(var context: Context,
                              var media: Media,
                              var position: Int,
                              var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?,
                              private var disposables: CompositeDisposable
    ) : ResultListener {
        override fun onUploaded(url: String) {
            // images have to pass the compliance check before they count as uploaded
            if (media.type == 1) {
                val disposable = ApiRepository.checkImage(CheckImgReq(url)).subscribe(Consumer {
                    checkResult(it, url)
                }, Consumer {
                    checkError(it)
                })
                disposables.add(disposable)
            } else {
                media.url = url
                media.state = 1
                adapter?.notifyItemChanged(position)
            }
        }

        /**
         * The item counts as uploaded even when the check returns a message. The message goes into
         * illegalDes, where hasIllegalImages treats any non-empty value as non-compliant.
         */
        private fun checkResult(resp: CheckImgResp, url: String) {
            media.url = url
            media.state = 1
            media.illegalDes = resp.msg
            adapter?.notifyItemChanged(position)
        }


        /**
         * A failed check marks the item failed with an empty message and shows the error text in a
         * toast.
         */
        private fun checkError(error: Throwable) {
            onUploadFailed("")
            Toast.makeText(context, ErrorHandler.getErrorMessage(error), Toast.LENGTH_SHORT).show()
        }

        override fun onUploadFailed(msg: String) {
            media.state = -1
            adapter?.notifyItemChanged(position)
        }

        override fun onProgress(code: Int) {
            media.state = 2
            media.progress = code
            // Refreshes the whole list, not only this position.
            adapter?.notifyDataSetChanged()
        }

    }

    protected fun hasIllegalImages(images: MutableList<Media>): Boolean {
        // Entries with null or empty illegalDes count as compliant. For example, two flagged
        // images show a toast with count 2 and return true.
        val count = images.count {
            TextUtils.isEmpty(it.illegalDes) == false
        }
        return if (count > 0) {
            val toast = Toast.makeText(this, "您有${count}张图片不合规，请重新提交后发布～", Toast.LENGTH_SHORT)
            toast.show()
            true
        } else {
            false
        }
    }

    protected fun hasFailedMedia(list: MutableList<Media>?): Boolean {
        // A null or empty list counts as having no failures.
        list ?: return false
        for (media in list) {
            // Any state other than 1 counts as failed, including 2 (still uploading). The first
            // such item is logged and ends the scan.
            if (media.state != 1) {
                Logger.e("BaseComposeActivity", "url ${media.url} fail")
                return true
            }
        }
        return false
    }
}
