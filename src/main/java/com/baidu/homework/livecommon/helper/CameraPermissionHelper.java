package com.baidu.homework.livecommon.helper;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.dradenor.permission.PermissionUtils;

/** Makes sure the camera may be used before a page takes a picture. */
public final class CameraPermissionHelper {
    private static final String CAMERA = "android.permission.CAMERA";

    private CameraPermissionHelper() {
    }

    /** Calls back at once when the camera is allowed; otherwise asks the user and calls back if they allow it. */
    public static void request(Callback<kotlin.Unit> onGranted) {
        PermissionUtils.requestPermissions(AppContextHolder.getAppContext(),
                granted -> {
                    if (onGranted != null) {
                        onGranted.callback(kotlin.Unit.INSTANCE);
                    }
                },
                denied -> ConfirmDialog.showToast("请开启相机权限后重试！"),
                CAMERA);
    }
}
