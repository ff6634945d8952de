// Stand-in for Tencent COS ListMultiUploadsRequest (cosxml not served here).
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;

public class ListMultiUploadsRequest extends CosXmlRequest {
    public ListMultiUploadsRequest(String bucket) {
        super(bucket, null);
    }
}
