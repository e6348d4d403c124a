// Stand-in for the Tencent COS SDK (object storage host, not served): credentials valid for a time
// span.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    boolean isValid();
}
