// Stand-in for Tencent Cloud core ShortTimeCredentialProvider (qcloud-foundation not served here): credentials from a permanent key, valid for the given seconds.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider extends BasicLifecycleCredentialProvider {

    private final String secretId;
    private final String secretKey;
    private final long keyDuration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.keyDuration = keyDuration;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        long now = System.currentTimeMillis() / 1000;
        return new SessionQCloudCredentials(secretId, secretKey, null, now, now + keyDuration);
    }
}
