/*
 * Uploads a recorded file through NetRequest.upload and reports the outcome once through the
 * caller's Callback. On success the callback gets the parsed LiveUploadfile; on a network error,
 * or when the file is missing or empty, it gets null. The OralConfig passed in supplies the retry
 * count sent with the request, and its retry count is set to 2 after either network outcome.
 * upload and each listener method first pass their arguments to PatchProxy.proxy, and return its
 * result instead when it reports isSupported.
 */
package com.dradenor.yike.mvp.util.upload.task;

import android.app.Activity;

import com.android.volley.Request;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.LiveUploadfile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.oral.OralConfig;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import java.io.File;

public class VideoUploader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with the listeners below: read for the retry count when the request is built, then
     * written after a response or an error.
     */
    private OralConfig callback;

    public VideoUploader(OralConfig callback) {
        this.callback = callback;
    }

    /**
     * Returns the Request from NetRequest.upload, or null when nothing was sent; in the null case
     * resultCallback has already received null before this returns.
     */
    public Request upload(Activity context, File file, Callback<LiveUploadfile> resultCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, file, resultCallback}, this, changeQuickRedirect, false, 50835, new Class[]{Activity.class, File.class, Callback.class}, Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }
        // Only an existing, non-empty file is uploaded; a null, absent or zero-length file falls
        // through to the failure path below.
        if (file != null && file.exists() && file.length() > 0) {
            OralRecorder.logger.e("oral_upload", " uploadRecord start upload");
            // The retry count goes into the input as a decimal string, so a count of 1 becomes
            // "1"; the file travels in a multipart field named file, described by its bare name.
            return NetRequest.upload(context, LiveUploadfile.Input.buildInput("YOUR_UPLOAD_TOKEN", callback.getRetryCount() + "", file.getName()), "file", file, new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onUploadSuccess(LiveUploadfile data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 50837, new Class[]{LiveUploadfile.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    resultCallback.callback(data);
                    // The count is reset only after the caller's callback has run, so code in that
                    // callback still sees the count used for this attempt.
                    callback.setRetryCount(2);
                }

                @Override
                public void onResponse(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 50838, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The listener receives an untyped object, which is cast to LiveUploadfile;
                    // any other type would raise ClassCastException here.
                    onUploadSuccess((LiveUploadfile) obj);
                }
            }, new NetRequest.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 50839, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Failure is signalled with null, the same value the missing-file path
                            // uses, so the caller cannot tell the two cases apart.
                            resultCallback.callback(null);
                            callback.setRetryCount(2);
                        }
                    });
        }
        resultCallback.callback(null);
        OralRecorder.logger.e("oral_upload", " uploadRecord error file is null");
        return null;
    }
}
