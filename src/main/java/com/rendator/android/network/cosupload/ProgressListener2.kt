/*
 * Passes upload progress from the COS SDK to an RxJava observer as a whole percentage, and skips
 * calls whose target is zero.
 */
package com.rendator.android.network.cosupload

import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.rendator.common.basic.util.Logger
import io.reactivex.Observer

/**
 * 进度监听回调
 */
internal class ProgressListener2(private val observer: Observer<in Any>?) :
    CosXmlProgressListener {

    override fun onProgress(complete: Long, target: Long) {
        if (target == 0L) return
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        val progress = (100 * complete / target).toInt()
        Logger.d("UploadProgressObservable", "upload progress\t" + progress+"\t"+Thread.currentThread().name)

        // 发出上传进度百分比
        observer?.onNext(progress)
    }

}
