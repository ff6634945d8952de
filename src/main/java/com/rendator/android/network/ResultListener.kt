package com.rendator.android.network

/**
 * Callback with separate paths for the uploaded file's URL, an error message and the upload progress.
 */
interface ResultListener {

    fun onUploaded(data: String)

    /**
     * @param message 错误提示
     */
    fun onUploadFailed(message: String)

    fun onProgress(progress: Int)

}
