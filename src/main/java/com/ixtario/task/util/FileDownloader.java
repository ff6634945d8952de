/*
 * Downloads a URL to a local file with a blocking OkHttp call and reports the outcome as an
 * integer code instead of throwing. writeStream streams the body straight to disk. When an MD5 is
 * given, FileMd5 then re-hashes the written file to choose between 0 and 1201.
 */
package com.ixtario.task.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileDownloader {
    /**
     * Returns 0 on success, 1201 when the written file's MD5 differs from md5 (compared
     * case-insensitively), the HTTP status for a failed response or missing body, 1103 for an
     * unresolvable host, and 1101 for other I/O or unexpected errors.
     */
    public static int downloadFile(String downUrl, Map<String, String> headers, String filename, String md5) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder b = new Request.Builder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                b.addHeader(key, headers.get(key));
            }
        }
        Request request = b
                .url(downUrl)
                .build();
        // Derives a client with 8-second connect and read timeouts; OkHttp applies the read
        // timeout to each read, not to the whole download.
        OkHttpClient customClient = client.newBuilder().readTimeout(8,
                TimeUnit.SECONDS).connectTimeout(8, TimeUnit.SECONDS).build();
        Call call = customClient
                .newCall(request);
        // try-with-resources closes the response and its body on every return path.
        try (Response response = call.execute()) {
            if (response.isSuccessful() && response.body() != null) {
                // The file is written before the checksum check, so a file whose MD5 does not
                // match still remains on disk.
                writeStream(filename, response.body().byteStream());
                if (!Util.isEmpty(md5)) {
                    boolean needsUpdate = FileMd5.needsUpdate(filename,
                            md5.toUpperCase());
                    if (needsUpdate) {
                        return 1201;
                    } else {
                        return 0;
                    }
                } else if (!response.isSuccessful()) {
                    return 1203;
                } else {
                    return 0;
                }
            }
            // Reached for a non-2xx response or a null body; for example, a 404 reply returns 404.
            return response.code();
        } catch (UnknownHostException e) {
            return 1103;
        } catch (IOException e) {
            return 1101;
        } catch (Exception e) {
            // Unexpected exceptions are logged and fall through to 1101.
            TaskLogger.logError(e);
        }
        return 1101;
    }

    /**
     * The folder parameter is used as the full path of the target file, and any existing file at
     * that path is overwritten.
     */
    private static void writeStream(String folder, InputStream is)
            throws IOException {
        try (Source reader = Okio.source(is);
                BufferedSink writer = Okio.buffer(Okio.sink(new File(folder)))) {
            writer.writeAll(reader);
            writer.flush();
        }
    }
}
