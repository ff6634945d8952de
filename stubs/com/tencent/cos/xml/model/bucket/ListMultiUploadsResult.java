// Stand-in for Tencent COS ListMultiUploadsResult (cosxml not served here).
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.ListMultipartUploads;

public class ListMultiUploadsResult extends CosXmlResult {
    public ListMultipartUploads listMultipartUploads;
}
