/*
 * Downloads a URL to a local file, with optional request headers and an optional MD5 check, and
 * reports the outcome as an int. It gives 0 on success, the HTTP status on a non-2xx reply or
 * missing body, and fixed codes for a hash mismatch, an unknown host and other failures.
 */
package com.ixtario.ad.util;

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

public class HttpDownloader {


    /**
     * Returns 1201 when an expected MD5 is given and the written file is missing, empty or hashes
     * differently, and 1103 when the host cannot be resolved. It returns 1101 for any other IO or
     * unexpected error, including one thrown while writing the file.
     */
    static int downloadFile(String url, Map<String, String> headers, String fileName, String md5) {
        OkHttpClient client = new OkHttpClient();

        Request.Builder rBuilder = new Request.Builder();

        if (null != headers) {
            for (String key : headers.keySet()) {
                rBuilder.addHeader(key, headers.get(key));
            }
        }

        Request request = rBuilder.url(url).build();

        OkHttpClient timedClient = client.newBuilder()
                .readTimeout(8, TimeUnit.SECONDS)
                .connectTimeout(8, TimeUnit.SECONDS)
                .build();
        Call call = timedClient.newCall(request);

        try {
            Response response = call.execute();
            // writeStreamToFile consumes and closes the body stream. The else branch closes the
            // response itself before returning its status code, for example 404.
            if (response.isSuccessful() && response.body() != null) {
                writeStreamToFile(fileName, response.body().byteStream());
            } else {
                response.close();
                return response.code();
            }
            if (!Util.isEmpty(md5)) {
                if (FileHashUtil.isChanged(fileName, md5.toUpperCase())) {
                    // md5 of the downloaded file does not match
                    return 1201;
                } else {
                    return 0;
                }
            } else {
                if (response.isSuccessful()) {
                    return 0;
                }
                return 1203;
            }
        } catch (UnknownHostException unknownHost) {
            return 1103;
        } catch (IOException itex) {

        } catch (Exception e) {
            Logger2.logError(e);
        }
        return 1101;
    }

    /**
     * Any existing content at fileName is overwritten. The nested finally blocks close the sink
     * and then the source even if writing fails, and the IOException still reaches the caller.
     */
    private static void writeStreamToFile(String fileName, InputStream inputStream) throws IOException {
        Source source = Okio.source(inputStream);
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(new File(fileName)));
            try {
                sink.writeAll(source);

                sink.flush();
            } finally {
                sink.close();
            }
        } finally {
            source.close();
        }
    }

}
