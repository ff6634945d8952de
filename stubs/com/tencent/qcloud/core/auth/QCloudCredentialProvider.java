// Stand-in for Tencent Cloud core QCloudCredentialProvider (qcloud-foundation not served here).
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    QCloudCredentials getCredentials();
}
