/*
 * Compresses a picture with Luban and then uploads it through ApiRepository, reporting progress,
 * the uploaded result string or a failure message to a ResultListener. compressAndUpload hands off
 * to uploadFile when compression ends, and uploads the original path instead if compression fails
 * or yields no file. The listener lives in a field that every call overwrites, so the latest
 * caller receives all later events, and release clears it so pending results reach no one. Each
 * upload subscription goes into the caller's CompositeDisposable, which decides when it is
 * cancelled.
 */
package com.rendator.android.modules.zwc.comment

import android.content.Context
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.network.ResultListener
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.utils.FileUtils
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class CommentImageUploader {

    private var callback: ResultListener? = null

    fun compressAndUpload(context: Context, filePath: String, callback: ResultListener?, disposables: CompositeDisposable?) {
        this.callback = callback
        val uploadFile = FileUtils.createDirByDeleteOldDir(File(FileUtils.getRootCacheFile(), "compress"))
        try {
            Luban.with(context)
                    .load(File(filePath))
                    .ignoreBy(80)
                    .setFocusAlpha(false)
                    .setTargetDir(uploadFile.absolutePath).setCompressListener(object : OnCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(file: File?) {
                            if (null != file && null != file.absolutePath) {
                                this@CommentImageUploader.uploadFile(
                                        file.absolutePath,
                                        this@CommentImageUploader.callback,
                                        disposables
                                )
                            } else {
                                this@CommentImageUploader.uploadFile(
                                        filePath,
                                        this@CommentImageUploader.callback,
                                        disposables
                                )
                            }
                        }

                        // A compression error is not reported to the listener; the uncompressed
                        // original is uploaded instead.
                        override fun onError(e: Throwable?) {
                            this@CommentImageUploader.uploadFile(
                                    filePath,
                                    this@CommentImageUploader.callback,
                                    disposables
                            )
                        }
                    }).launch()
        } catch (e: Exception) {
            // Only exceptions thrown while setting up the compression land here, and the listener
            // gets a fixed failure message.
            e.printStackTrace()
            this.callback?.onUploadFailed("上传失败！")
        }

    }

    fun uploadFile(sourcePath: String, callback: ResultListener?, disposables: CompositeDisposable?) {
        this.callback = callback
        val disposable =  ApiRepository.uploadFileWithRetry(sourcePath)
                .subscribe(
                        {
                            // The upload stream emits Int values as progress and a String once the
                            // upload finishes; values of any other type are dropped.
                            if (it is Int) {
                                this.callback?.onProgress(it)
                            } else if (it is String) {
                                this.callback?.onUploaded(it)
                            }
                        },
                        {
                            this.callback?.onUploadFailed(ErrorHandler.getErrorMessage(it))
                        })
        // With a null container nothing holds the subscription, and it runs until the upload ends.
        disposables?.add(disposable)
    }

    fun release() {
        this.callback = null
    }

}
