package com.rendator.support.secret;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A request body signed by the app: subclasses name the fields that are signed, and
 * createSignature adds appId, timestamp, nonce and the sign over them. Gson sends these fields
 * along with the subclass's own.
 */
public abstract class BaseEncrypReq {

    private String appId;
    private String timestamp;
    private String nonce;
    private String sign;

    public abstract void addSecretParams(Map<String, String> secretParamsMap);

    public void createSignature() {
        appId = SecretUtil.getAppId();
        timestamp = String.valueOf(System.currentTimeMillis());
        nonce = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> params = new HashMap<>();
        addSecretParams(params);
        params.put("appId", appId);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        sign = SecretUtil.sign(params);
    }

    public String getSign() {
        return sign;
    }
}
