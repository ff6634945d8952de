/*
 * Wraps one upload as an RxJava Observable that emits the CosXmlResult once and then completes, or
 * else signals an error. Each subscription starts its own upload through CosUploader and gives the
 * subscriber an UploadObserver as its Disposable. It then registers the same object as the task's
 * result listener. Disposing pauses the task and leaves the stored key in place for a later
 * resume.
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

class UploadObservable(
    private val tokenResp: CosTokenResp,
    private val srcPath: String
) :
    Observable<CosXmlResult>() { //uploadResult
    override fun subscribeActual(observer: Observer<in CosXmlResult>?) {
        Logger.d("UploadObservable","start upload\t" + srcPath)

        val uploadTask = CosUploader.upload(tokenResp,srcPath)

        val uploadObserver = UploadObserver(observer, uploadTask, srcPath)
        // onSubscribe runs before the listener is attached so the subscriber holds its Disposable
        // before any result can arrive.
        observer?.onSubscribe(uploadObserver)
        uploadTask.setCosXmlResultListener(uploadObserver)
    }

    class UploadObserver(
        private val emitter: Observer<in CosXmlResult>?,
        private val uploadTask: COSXMLUploadTask?,
        private val srcPath: String
    ) : io.reactivex.android.MainThreadDisposable(), com.tencent.cos.xml.listener.CosXmlResultListener {

        /**
         * MainThreadDisposable runs this on the main thread even when dispose is called from
         * another thread.
         */
        override fun onDispose() {
            Logger.d("UploadObservable","onDispose:"+srcPath)
            //订阅被取消时停止上传任务并移除结果监听
            uploadTask?.pause()
            uploadTask?.setCosXmlResultListener(null)
        }

        override fun onSuccess(request: com.tencent.cos.xml.model.CosXmlRequest?, result: CosXmlResult?) {
            // Results arriving after dispose are dropped, so a cancelled subscriber receives no
            // further events.
            if (isDisposed)
                return

            Logger.d("UploadObservable","success: url\t" + result?.accessUrl)

            if (result != null) {
                emitter?.onNext(result)
            }
            emitter?.onComplete()

            // The key is removed only here, so a failed or cancelled upload of the same path can
            // later resume under its old key.
            CosUploadManager.getInstance().removeUploadedKey(srcPath)
        }

        override fun onFail(
            request: com.tencent.cos.xml.model.CosXmlRequest?,
            exception: CosXmlClientException?,
            serviceException: CosXmlServiceException?
        ) {
            Logger.d("UploadObservable","upload task failed: \t$srcPath,${if (exception == null) serviceException?.message else "${exception.errorCode},${exception.message}"}")

            if (isDisposed)
                return
            // When the SDK reports neither exception, a bare Throwable is sent so that onError
            // never receives null.
            emitter?.onError(exception ?: serviceException ?: Throwable())
        }
    }

    companion object
}
