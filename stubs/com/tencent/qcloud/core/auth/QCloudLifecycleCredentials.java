// Stand-in for Tencent Cloud core QCloudLifecycleCredentials (qcloud-foundation not served here): credentials with a validity window.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
    boolean isValid();
}
