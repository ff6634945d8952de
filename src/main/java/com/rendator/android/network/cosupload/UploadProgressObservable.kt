/*
 * Runs the same upload flow as UploadObservable on a stream typed Any that mixes two kinds of
 * items. These are Int percentages from ProgressListener2 and, on success, the result's accessUrl
 * followed by completion. The flag subscribed records whether onSubscribe has run, so the catch
 * block can keep RxJava's rule of exactly one onSubscribe before onError. Disposal pauses the task
 * and clears both listeners, and the stored key is removed only on success.
 */
package com.rendator.android.network.cosupload

import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.rendator.android.netdata.upload.CosTokenResp
import com.rendator.common.basic.util.Logger
import io.reactivex.Observable
import io.reactivex.Observer

class UploadProgressObservable constructor(
    private val tokenResp: CosTokenResp,
    private val srcPath: String
) :
    Observable<Any>() {
    override fun subscribeActual(observer: Observer<in Any>?) {
        // An exception while starting the upload is printed and passed to the observer's onError.
        var subscribed = false
        try {
            Logger.d("UploadProgressObservable", "start upload\t" + srcPath)

            val uploadTask = CosUploader.upload(tokenResp,srcPath)

            val uploadObserver =
                UploadProgressObserver(
                    observer,
                    uploadTask,
                    srcPath
                )
            observer?.onSubscribe(uploadObserver)
            subscribed = true
            uploadTask.setCosXmlResultListener(uploadObserver)

            // Progress goes straight to the raw observer rather than through
            // UploadProgressObserver. It stops reaching the observer once onDispose clears this
            // listener.
            uploadTask.setCosXmlProgressListener(ProgressListener2(observer))
        } catch (e: Exception) {
            e.printStackTrace()
            // If the exception came from CosUploader.upload, no Disposable has been handed out
            // yet, so an empty one is supplied before onError.
            if (!subscribed)
                observer?.onSubscribe(io.reactivex.disposables.Disposables.empty())
            observer?.onError(e)
        }
    }

    class UploadProgressObserver(
        private val emitter: Observer<in Any>?,
        private val uploadTask: COSXMLUploadTask?,
        private val srcPath: String
    ) : io.reactivex.android.MainThreadDisposable(), com.tencent.cos.xml.listener.CosXmlResultListener {

        override fun onDispose() {
            Logger.d("UploadProgressObservable", "onDispose:" + srcPath)
            //订阅被取消时停止上传任务并移除结果和进度监听
            uploadTask?.pause()
            uploadTask?.setCosXmlResultListener(null)
            // The progress listener is cleared as well so that no percentages follow a
            // cancellation.
            uploadTask?.setCosXmlProgressListener(null)
        }

        override fun onSuccess(request: com.tencent.cos.xml.model.CosXmlRequest?, result: CosXmlResult?) {
            if (isDisposed)
                return

            Logger.d("UploadProgressObservable", "success: url\t" + result?.accessUrl)

            if (result != null) {
                val url = result.accessUrl
                // Subscribers tell the URL apart from progress percentages by its type, since both
                // arrive through onNext.
                emitter?.onNext(url)
            }
            emitter?.onComplete()
            // As in UploadObservable, the key is removed only on success, so a later upload of
            // this path after a failure can resume.
            CosUploadManager.getInstance().removeUploadedKey(srcPath)
        }

        override fun onFail(
            request: com.tencent.cos.xml.model.CosXmlRequest?,
            exception: CosXmlClientException?,
            serviceException: CosXmlServiceException?
        ) {
            Logger.d(
                "UploadProgressObservable",
                "upload task failed: \t$srcPath,${if (exception == null) serviceException?.message else "${exception.errorCode},${exception.message}"}"
            )

            if (isDisposed)
                return
            // When neither exception is present, a bare Throwable is sent so that onError always
            // gets an error.
            emitter?.onError(exception ?: serviceException ?: Throwable())
        }
    }

    companion object
}
