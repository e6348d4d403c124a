package com.baidu.homework.router.service.camera;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

/**
 * Starts the camera screen for a photo; the photo comes back to the activity as the result of
 * requestCode. The callback hears only of a camera that could not be started. Once the result is
 * in, {@link #handleCameraResult} uploads the photo and reports it.
 */
public interface TakePhotoService extends IProvider {
    interface JsonCallback {
        void call(JSONObject result);
    }

    void startCamera(Activity activity, String permissionUrl, boolean noNeedCut, int photoId, int type,
                     boolean landscape, int requestCode, boolean showAlbum, boolean useSystemCamera,
                     String extra, JsonCallback failure);

    /**
     * The camera screen closed: the photo of photoId is uploaded and the callback gets
     * {"status":0,"pid":...,"url":...,"path":...}, or {"status":-1,...} when the upload failed, or
     * null when there is no photo (the user cancelled).
     */
    void handleCameraResult(Activity activity, boolean noNeedCut, int photoId, JsonCallback callback);
}
