package com.fentenor;

import org.json.JSONObject;

/**
 * One request of the SDK to its servers: a GET without a body, a POST of the JSON body otherwise.
 * Built in a chain: HttpRequest.newRequest().setUrl(url).setBody(json).setTimeout(ms).
 */
public class HttpRequest {
    private String url;
    private String body;
    private int timeout = 15000;
    private JSONObject result;

    public static HttpRequest newRequest() {
        return new HttpRequest();
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * Connect and read timeout in milliseconds, 15000 unless set.
     */
    public HttpRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * The parsed answer, kept for a caller that gives up waiting (ExperimentFlagManager's timeout).
     */
    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return (body == null ? "GET " : "POST ") + url;
    }
}
