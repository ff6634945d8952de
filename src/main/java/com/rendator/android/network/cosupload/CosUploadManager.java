/*
 * Holds one shared set of Tencent COS upload settings: client region and timeouts, multipart sizes
 * and a static bucket name. It also builds per-user object keys and keeps an insertion-ordered map
 * from each original key to the key it was uploaded as.
 */
package com.rendator.android.network.cosupload;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.common.Region;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.rendator.support.data.DataCenter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * desc   : Manager Of Cos Upload.
 */
public class CosUploadManager {

    private String region = Region.AP_Shanghai.getRegion();

    /**
     * Field initializers run in textual order, so region must stay declared above this builder;
     * both timeouts are 10000 ms, ten seconds.
     */
    public CosXmlServiceConfig cosConfig = new CosXmlServiceConfig.Builder()
            .setRegion(region)
            .isHttps(false)
            .setConnectionTimeout(10000)
            .setSocketTimeout(10000)
            .builder();

    // multipart thresholds and part sizes for upload and copy
    public TransferConfig transferConfig = new TransferConfig.Builder()
            .setDivisionForCopy(5 * 1024 * 1024)
            .setSliceSizeForCopy(5 * 1024 * 1024)
            .setDivisionForUpload(2 * 1024 * 1024)
            .setSliceSizeForUpload(1024 * 1024)
            .build();

    public static String bucketName = "static-YOUR_APPID";

    /**
     * Insertion order is kept, so iteration runs oldest first; putting an existing orgKey again
     * replaces its value but keeps its place.
     */
    private Map<String, String> uploadedKeys = new LinkedHashMap<>();
    private static volatile CosUploadManager instance;
    private CosUploadManager() {
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is ever built, even when
     * threads race here.
     */
    public static CosUploadManager getInstance() {
        if (instance == null) {
            synchronized (CosUploadManager.class) {
                if (instance == null) {
                    instance = new CosUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The extension is kept only if the last dot comes after the last slash. For "a/b.jpg" the dot
     * is at 3 and the slash at 1, giving ".jpg". For "dir.v2/file" the dot is at 3 and the slash
     * at 6, giving "". With no dot and no slash both are -1, which also gives "". The result is
     * the user id, "_", 32 hex characters and the extension.
     */
    public String generateObjectKey(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        String extension = dotIndex > fileName.lastIndexOf('/') ? fileName.substring(dotIndex) : "";
        return String.format("%s_%s", DataCenter.getUserId(), UUID.randomUUID().toString().replace("-", "") + extension);
    }

    public void putUploadedKey(String orgKey, String realKey) {
        uploadedKeys.put(orgKey, realKey);
    }

    /**
     * Returns the map itself, not a copy, so changes made by callers show up here.
     */
    public Map<String, String> getUploadedKeys() {
        return uploadedKeys;
    }

    public void removeUploadedKey(String orgKey) {
        uploadedKeys.remove(orgKey);
    }
}
