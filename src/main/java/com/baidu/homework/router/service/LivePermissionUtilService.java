package com.baidu.homework.router.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Room permission requests (microphone, camera) with the room's own dialogs.
 */
public interface LivePermissionUtilService extends IProvider {
    void requestAudioPermission(Context context, PermissionCallback callback);

    void requestCameraPermission(Activity activity, PermissionCallback callback);

    /** Camera permission for a photo taken from a room page. */
    default void checkPermission(Activity activity, PermissionCallback callback) {
        requestCameraPermission(activity, callback);
    }
}
