/*
 * Uploads a local file to the bucket named by CosUploadManager, continuing an unfinished multipart
 * upload when the server still holds one for that file. upload builds a CosXmlService from the
 * token through TokenCredentialProvider and looks up the key recorded for the path. It then checks
 * that key against the server's open uploads with findExistingUpload, records the chosen key and
 * hands the file to TransferManager. The listing in findExistingUpload runs on the calling thread
 * before the returned task exists.
 */
package com.rendator.android.network.cosupload

import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.tag.ListMultipartUploads
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.rendator.android.app.ShareApplication
import com.rendator.android.netdata.upload.CosTokenResp
import com.rendator.common.basic.util.Logger

/**
 * Holds no state of its own; what is needed to resume an upload lives in CosUploadManager's
 * uploadedKeys, keyed by local file path.
 */
object CosUploader {
    /**
     * @param cosTokenResp 临时token信息
     * @param srcPath 要上传的文件本地路径
     * @return 上传任务
     */
    fun upload(cosTokenResp: CosTokenResp,srcPath: String): COSXMLUploadTask {
        //记录开始上传
        Logger.d("upload","start upload\t" + srcPath)

        //使用 CosUploadManager 中的配置创建 CosXmlService
        //这里需要注意创建 CosXmlService 的 Context 为全局 AppContext
        val cosXmlService = CosXmlService(
            ShareApplication.getInstance(), CosUploadManager.getInstance()
                .cosConfig, TokenCredentialProvider(cosTokenResp)
        )

        val uploadManager = CosUploadManager.getInstance()

        // A stored key means an earlier upload of this path never reached the observers'
        // onSuccess, which is where the key is removed, so its parts may still be on the server.
        val objectPath = uploadManager.uploadedKeys.get(srcPath)
        //该文件有未完成的分块上传时沿用其 cosPath 续传，否则生成新的 cosPath
        var dPart: ListMultipartUploads.Upload? = null
        val cosPath = if (objectPath == null) {
            uploadManager.generateObjectKey(srcPath)
        } else {
            // If the listing fails or no open upload carries the recorded key, a new key is
            // generated, so a stale entry never blocks a new upload.
            dPart =  findExistingUpload(objectPath, cosXmlService)
            if(dPart==null)
                uploadManager.generateObjectKey(srcPath)
            else{
                Logger.w("upload","continue upload\t$srcPath\t;cosPath is ${dPart.key}")
                dPart.key
            }
        }

        Logger.d("upload","upload $srcPath to cosPath->\t$cosPath")

        // The key is stored before the task starts, so if this upload is cancelled or fails, the
        // next call for the same srcPath finds it and can pass the uploadID to resume.
        uploadManager.putUploadedKey(srcPath,cosPath)
        //开始上传，存在未完成的上传时传入其 uploadId 续传
        return TransferManager(
            cosXmlService, uploadManager.transferConfig
        ).upload(
            CosUploadManager.bucketName,
            cosPath,
            srcPath,dPart?.uploadID
        )
    }

    /**
     * Returns the first unfinished multipart upload in the bucket whose key equals cosPath, or
     * null when none match. Client and service exceptions are logged, not rethrown, so upload
     * falls back to a fresh key.
     */
    private fun findExistingUpload(cosPath: String?, cosXmlService: CosXmlService): ListMultipartUploads.Upload? {
        val listMultiUploads =
            com.tencent.cos.xml.model.bucket.ListMultiUploadsRequest(CosUploadManager.bucketName)
        try {
            val listMultiUploadsResult = cosXmlService.listMultiUploads(listMultiUploads)
            return listMultiUploadsResult?.listMultipartUploads?.uploads?.find { v -> Logger.d("upload", "uploadId->${v.uploadID};cosPath->${v.key}");v.key == cosPath}?.also { Logger.w("upload", "exist upload->${it.uploadID};cosPath->${it.key}") }
        } catch (clientException: CosXmlClientException) {
            Logger.e("upload", "QCloudException =" + clientException.message)
        } catch (serviceException: CosXmlServiceException) {
            Logger.e("upload", "QCloudServiceException =" + serviceException)
        }
        return null
    }

    /**
     * Each credential fetch reads the temporary id, key and session token of the one tokenResp it
     * was built with, using serverTime as the start and expiredTime as the end of validity.
     */
    class TokenCredentialProvider(private val tokenResp: CosTokenResp) :
        com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider() {
        override fun fetchNewCredentials(): QCloudLifecycleCredentials = SessionQCloudCredentials(
            tokenResp.credentials?.tmpSecretId,
            tokenResp.credentials?.tmpSecretKey,
            tokenResp.credentials?.sessionToken,
            tokenResp.serverTime,
            tokenResp.expiredTime
        )
    }
}
