// Stand-in for Tencent COS CosXmlService (the cloud store can't be had here): keeps objects in the app's files folder, one subfolder per bucket.
package com.tencent.cos.xml;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.bucket.ListMultiUploadsRequest;
import com.tencent.cos.xml.model.bucket.ListMultiUploadsResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.tag.ListMultipartUploads;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;

import java.io.File;

public class CosXmlService {

    /** Suffix of an object whose upload has not finished yet. */
    public static final String PART_SUFFIX = ".part";
    public static final int INVALID_CREDENTIALS = 10004;

    private final Context context;
    private final QCloudCredentialProvider credentialProvider;

    /**
     * The config is ignored here; the real service takes its region and connection settings from
     * it.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.credentialProvider = credentialProvider;
    }

    public void checkCredentials() throws CosXmlClientException {
        QCloudCredentials credentials = credentialProvider == null ? null : credentialProvider.getCredentials();
        if (credentials == null || credentials.getSecretId() == null || credentials.getSecretId().isEmpty()) {
            throw new CosXmlClientException(INVALID_CREDENTIALS, "no valid credentials");
        }
    }

    public File bucketDir(String bucket) {
        return new File(new File(context.getFilesDir(), "cos"), bucket);
    }

    public File objectFile(String bucket, String cosPath) {
        return new File(bucketDir(bucket), cosPath.startsWith("/") ? cosPath.substring(1) : cosPath);
    }

    public String accessUrl(File object) {
        // Gives a file URI of the local copy, where the real service gives a web address of the
        // object in its bucket.
        return Uri.fromFile(object).toString();
    }

    public static String uploadIdOf(File part) {
        return Integer.toHexString(part.getAbsolutePath().hashCode()) + "-" + part.lastModified();
    }

    /** Uploads the request's file in the background and reports to the listener. */
    public void putObjectAsync(PutObjectRequest request, CosXmlResultListener listener) {
        // Goes through a new TransferManager with a default TransferConfig and so copies in parts,
        // rather than sending one PUT request as the real service does.
        new TransferManager(this, new TransferConfig.Builder().build())
                .upload(request.getBucket(), request.getCosPath(), request.getSrcPath(), null)
                .setCosXmlResultListener(listener);
    }

    public ListMultiUploadsResult listMultiUploads(ListMultiUploadsRequest request)
            throws CosXmlClientException, CosXmlServiceException {
        // Lists the local .part files under the bucket folder instead of asking the store.
        checkCredentials();
        File root = bucketDir(request.getBucket());
        ListMultipartUploads listing = new ListMultipartUploads();
        listing.bucket = request.getBucket();
        collectParts(root, root, listing);
        ListMultiUploadsResult result = new ListMultiUploadsResult();
        result.httpCode = 200;
        result.httpMessage = "OK";
        result.listMultipartUploads = listing;
        return result;
    }

    private static void collectParts(File root, File dir, ListMultipartUploads listing) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectParts(root, file, listing);
            } else if (file.getName().endsWith(PART_SUFFIX)) {
                String relative = root.toURI().relativize(file.toURI()).getPath();
                ListMultipartUploads.Upload upload = new ListMultipartUploads.Upload();
                upload.key = relative.substring(0, relative.length() - PART_SUFFIX.length());
                upload.uploadID = uploadIdOf(file);
                listing.uploads.add(upload);
            }
        }
    }
}
