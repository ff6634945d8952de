// Stand-in for Tencent Cloud core BasicLifecycleCredentialProvider (qcloud-foundation not served here): keeps fetched credentials until they stop being valid.
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials();

    @Override
    public synchronized QCloudCredentials getCredentials() {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }
}
