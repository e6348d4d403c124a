// Stand-in for the Tencent COS SDK (object storage host, not served): upload progress in bytes.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
