// Stand-in for the Getui push SDK's GTPushMessage (push service not available): fields shared by push messages.
package com.igexin.sdk.message;

public class GTPushMessage {
    private String appid;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }
}
