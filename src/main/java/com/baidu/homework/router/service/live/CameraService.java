package com.baidu.homework.router.service.live;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

/**
 * The camera flow a live page asks for: take (or pick) a photo, crop it unless told not to, and
 * upload it; the callback gets the upload result, or is told the user cancelled.
 */
public interface CameraService extends IProvider {
    interface CameraCallback {
        void call(JSONObject result);
    }

    void openCamera(Activity activity, String permissionUrl, boolean noNeedCut, int photoId, int type,
                    boolean landscape, int requestCode, boolean showAlbum, boolean useSystemCamera,
                    String interactId, CameraCallback cancelled);

    void uploadCroppedPhoto(Activity activity, boolean noNeedCut, int photoId, String filePath, CameraCallback callback);
}
