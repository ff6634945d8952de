// Stand-in for Tencent COS CosXmlResult (cosxml not served here): outcome of a request, with the stored object's address.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;
}
