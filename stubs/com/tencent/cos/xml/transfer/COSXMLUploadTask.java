// Stand-in for the Tencent COS SDK (object storage host, not served): one upload. The credentials
// are checked, the file is copied into the bucket folder on a background thread, and progress and
// outcome are reported on the main thread to the listeners set by then.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The success result's accessUrl is the file: URI of the local copy, where the COS SDK gives the
 * object's URL on the COS host; the credentials are only required to be present and are never used
 * to sign anything.
 */
public class COSXMLUploadTask {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    void start() {
        new Thread(this::run, "cos-upload").start();
    }

    private void run() {
        File src = new File(srcPath);
        File dest = service.objectFile(request.bucket, request.cosPath);
        try {
            if (service.getCredentialProvider() == null || service.getCredentialProvider().getCredentials() == null) {
                throw new IllegalStateException("no credentials");
            }
            final long total = src.length();
            dest.getParentFile().mkdirs();
            long done = 0;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long complete = done;
                    main.post(() -> {
                        CosXmlProgressListener l = progressListener;
                        if (l != null) {
                            l.onProgress(complete, total);
                        }
                    });
                }
            }
            final CosXmlResult result = new CosXmlResult(dest.toURI().toString());
            main.post(() -> {
                CosXmlResultListener l = resultListener;
                if (l != null) {
                    l.onSuccess(request, result);
                }
            });
        } catch (Exception e) {
            final CosXmlClientException error = new CosXmlClientException("upload failed: " + e.getMessage(), e);
            main.post(() -> {
                CosXmlResultListener l = resultListener;
                if (l != null) {
                    l.onFail(request, error, null);
                }
            });
        }
    }
}
