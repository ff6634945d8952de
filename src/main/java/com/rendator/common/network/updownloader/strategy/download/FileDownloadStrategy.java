/*
 * Downloads a URL with the progress-aware HTTP client into a file and reports the saved absolute
 * path. The call runs synchronously on the caller's thread. The target file is created only after
 * a 2xx response, a failure after that deletes the file and reports a ResponseError, and a
 * received response is closed in every case.
 */
package com.rendator.common.network.updownloader.strategy.download;

import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.network.okhttp.HttpClient;
import com.rendator.common.network.updownloader.Updownloader;
import com.rendator.common.network.updownloader.strategy.LoaderListenerHolder;
import com.rendator.common.utils.FileUtils;
import com.rendator.common.utils.StringUtils;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadStrategy extends DownloadStrategy<String> {

    @Override
    public void download(String url, String path, LoaderListenerHolder<String> listenerHolder) {
        File toFile = null;
        Response response = null;
        try {
            listenerHolder.handleStart();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            response = HttpClient.progressClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                // A non-2xx status such as 404 ends here with the message "HTTP 404".
                throw new Exception("HTTP " + response.code());
            }
            toFile = createDownloadFile(url, path);
            if (toFile==null) {
                throw new Exception("没有保存下载文件的空间");
            }
            FileUtils.writeToFile(response.body().byteStream(),toFile);
            listenerHolder.handleSuccess(toFile.getAbsolutePath());
        } catch (Exception e) {
            if (toFile!=null) {
                FileUtils.delete(toFile);
            }
            listenerHolder.handleFailure(ResponseError.create(e));
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * An empty path falls back to the path Updownloader derives from the URL, and if that is empty
     * too it throws. Otherwise any existing file at the path is replaced by a new empty one.
     */
    private File createDownloadFile(String url, String path) throws Exception {
        if (StringUtils.isEmpty(path)) {
            path = Updownloader.getDownloadFilePath(url);
        }
        if (StringUtils.isEmpty(path)) {
            throw new Exception("下载文件为空");
        }
        File toFile = new File(path);
        FileUtils.createFileByDeleteOldFile(toFile);
        return toFile;
    }
}
