package com.baidu.homework.router.service.camera;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

/** Photos the camera flow already took: hands a saved picture (cropped if asked) back as JSON. */
public interface CameraService extends IProvider {
    interface ResultCallback {
        /** The picture's upload result, or null when the file is gone. */
        void call(JSONObject result);
    }

    void fetchSavedPic(Activity activity, boolean noNeedCut, int photoId, String imagePath, ResultCallback callback);
}
