// Stand-in for Tencent COS COSXMLUploadTask (cosxml not served here): copies the file into the local object store part by part, resuming an unfinished part for the same upload id.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSXMLUploadTask {

    public static final int IO_ERROR = 10005;
    public static final int FILE_NOT_FOUND = 10006;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final CosXmlService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private final String uploadId;
    private final long sliceSize;

    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private volatile boolean paused;
    private boolean done;
    private boolean delivered;
    private CosXmlResult result;
    private CosXmlClientException clientError;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath, String uploadId, long sliceSize) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
        this.uploadId = uploadId;
        this.sliceSize = sliceSize;
    }

    /**
     * Copies on a shared local thread pool instead of sending parts over the network.
     */
    void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private void upload() {
        if (paused) {
            return;
        }
        try {
            service.checkCredentials();
            File src = new File(srcPath);
            if (!src.isFile()) {
                throw new CosXmlClientException(FILE_NOT_FOUND, "source file not found: " + srcPath);
            }
            File dest = service.objectFile(request.getBucket(), request.getCosPath());
            File part = new File(dest.getPath() + CosXmlService.PART_SUFFIX);
            File dir = part.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new CosXmlClientException(IO_ERROR, "cannot create " + dir);
            }
            long total = src.length();
            boolean resume = part.isFile() && uploadId != null && uploadId.equals(CosXmlService.uploadIdOf(part));
            long offset = resume && part.length() <= total ? part.length() : 0;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(part, offset > 0)) {
                long skipped = 0;
                while (skipped < offset) {
                    skipped += in.skip(offset - skipped);
                }
                // Copies in buffers of at most 64 KiB whatever the slice size, where the real task
                // sends parts of the slice size.
                byte[] buffer = new byte[(int) Math.min(sliceSize, 64 * 1024)];
                long complete = offset;
                int read;
                while (!paused && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    complete += read;
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(complete, total);
                    }
                }
            }
            if (paused) {
                return;
            }
            if (dest.exists() && !dest.delete() || !part.renameTo(dest)) {
                throw new CosXmlClientException(IO_ERROR, "cannot store " + dest);
            }
            CosXmlResult success = new CosXmlResult();
            success.httpCode = 200;
            success.httpMessage = "OK";
            success.accessUrl = service.accessUrl(dest);
            finish(success, null);
        } catch (CosXmlClientException e) {
            finish(null, e);
        } catch (IOException e) {
            finish(null, new CosXmlClientException(IO_ERROR, e.getMessage()));
        }
    }

    private void finish(CosXmlResult success, CosXmlClientException failure) {
        CosXmlResultListener listener;
        synchronized (this) {
            done = true;
            result = success;
            clientError = failure;
            listener = resultListener;
        }
        deliver(listener);
    }

    private void deliver(CosXmlResultListener listener) {
        synchronized (this) {
            if (listener == null || !done || delivered) {
                return;
            }
            delivered = true;
        }
        if (result != null) {
            listener.onSuccess(request, result);
        } else {
            // The service exception is always null here, while the real task reports store-side
            // errors through it.
            listener.onFail(request, clientError, null);
        }
    }

    /** A listener set after the upload ended still gets its result. */
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            resultListener = listener;
        }
        deliver(listener);
    }

    /** Stops the running upload; its part stays for a later upload with the same upload id. */
    public void pause() {
        // Only sets a flag read between buffer writes; unlike the real task there is no resume, so
        // continuing takes a new upload with the matching upload id.
        paused = true;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }
}
