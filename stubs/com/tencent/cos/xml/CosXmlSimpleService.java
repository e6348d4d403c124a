// Stand-in for the Tencent COS SDK (object storage host, not served): the storage service. There is
// no storage host here: a bucket is a folder under the app's files ("cos/<region>/<bucket>/"),
// where uploads land.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;

public class CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public QCloudCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    /** The file an object of a bucket is stored in. */
    public File objectFile(String bucket, String cosPath) {
        File region = new File(new File(context.getFilesDir(), "cos"), String.valueOf(config.getRegion()));
        return new File(new File(region, bucket), cosPath.startsWith("/") ? cosPath.substring(1) : cosPath);
    }
}
