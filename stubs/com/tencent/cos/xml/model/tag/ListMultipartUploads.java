// Stand-in for Tencent COS ListMultipartUploads (cosxml not served here): the unfinished uploads of a bucket.
package com.tencent.cos.xml.model.tag;

import java.util.ArrayList;
import java.util.List;

public class ListMultipartUploads {
    public String bucket;
    public List<Upload> uploads = new ArrayList<>();

    public static class Upload {
        public String key;
        public String uploadID;
    }
}
