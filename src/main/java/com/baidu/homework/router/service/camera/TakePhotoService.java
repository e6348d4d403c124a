package com.baidu.homework.router.service.camera;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

/**
 * Starts the camera screen for a photo; the photo comes back to the activity as the result of
 * requestCode. The callback hears only of a camera that could not be started.
 */
public interface TakePhotoService extends IProvider {
    interface JsonCallback {
        void call(JSONObject result);
    }

    void startCamera(Activity activity, String permissionUrl, boolean noNeedCut, int photoId, int type,
                     boolean landscape, int requestCode, boolean showAlbum, boolean useSystemCamera,
                     String extra, JsonCallback failure);
}
