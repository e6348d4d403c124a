// Stand-in for the Tencent COS SDK (object storage host, not served): a failure the storage service
// reported.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
