// Stand-in for the Tencent COS SDK (object storage host, not served): a request's result: where the
// object now is.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public final String accessUrl;

    public CosXmlResult(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
