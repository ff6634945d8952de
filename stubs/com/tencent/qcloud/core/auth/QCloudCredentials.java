// Stand-in for Tencent Cloud core QCloudCredentials (qcloud-foundation not served here).
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();
}
