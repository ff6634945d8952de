package com.rendator.support.thirdparty.tencent;

import com.rendator.android.netdata.upload.CosTokenResp;
import com.rendator.android.network.api2.ApiRepository;
import com.rendator.android.network.cosupload.CosUploader;
import com.rendator.common.utils.Utils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.File;
import java.util.UUID;

/**
 * Uploads a file to the app's Tencent COS bucket; the listener gets the object's access URL.
 */
public final class QCloudAgent {

    private static final String REGION = "ap-shanghai";
    private static final String BUCKET = "static-YOUR_APPID";
    private static final String DIR = "android/image/";

    private static CosXmlService sService;

    private QCloudAgent() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static synchronized CosXmlService service() {
        if (sService == null) {
            CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .isHttps(true)
                    .builder();
            // The app holds no key of its own: like CosUploader, it signs with the temporary
            // credentials that the app's server issues, fetched on the upload's worker thread.
            sService = new CosXmlService(Utils.getApp(), config, new BasicLifecycleCredentialProvider() {
                @Override
                protected QCloudLifecycleCredentials fetchNewCredentials() {
                    try {
                        CosTokenResp token = ApiRepository.INSTANCE.getCosToken().blockingFirst();
                        return (QCloudLifecycleCredentials) new CosUploader.TokenCredentialProvider(token).getCredentials();
                    } catch (RuntimeException e) {
                        return null;  // no credentials: the upload fails
                    }
                }
            });
        }
        return sService;
    }

    /**
     * The object key is a fresh name under DIR that keeps the file's extension.
     */
    public static void upload(String fileName, CosXmlResultListener listener) {
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        String cosPath = DIR + UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
        PutObjectRequest request = new PutObjectRequest(BUCKET, cosPath, fileName);
        service().putObjectAsync(request, listener);
    }
}
