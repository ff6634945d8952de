// Stand-in for Tencent COS CosXmlProgressListener (cosxml not served here).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
