/*
 * Writes the JPEG bytes to a temporary file in the activity's cache folder and uploads that file
 * under the form field "image" with a Picture request. The file is then deleted, and the callback
 * gets the response, or null when the write or the request failed.
 */
package com.baidu.homework.livecommon.photo;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads a photo (JPEG bytes) and hands the uploaded {@link Picture} to the callback, or null when
 * the upload failed.
 */
public class PhotoUploader {
    private static final String TAG = "PhotoUploader";
    public static final String FIELD = "image";

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void upload(Activity activity, byte[] jpeg, final Callback callback) {
        File file;
        try {
            file = File.createTempFile("upload_", ".jpg", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A null array is written as zero bytes, so an empty file is still uploaded.
                out.write(jpeg == null ? new byte[0] : jpeg);
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot write the photo", e);
            // A write failure gives the callback the same null as a failed upload, and no request
            // is sent.
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        // Effectively final copy, so both listeners can delete the same temporary file.
        final File upload = file;
        NetRequest.upload(activity, Picture.Input.buildInput(), FIELD, upload, new NetRequest.ResponseListener<Picture>() {
            @Override
            public void onResponse(Picture response) {
                // The temporary file is deleted before the callback runs, on success and on error
                // alike.
                upload.delete();
                if (callback != null) {
                    callback.callback(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                upload.delete();
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }
}
