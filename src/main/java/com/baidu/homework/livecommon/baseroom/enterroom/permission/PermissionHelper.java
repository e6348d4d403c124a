package com.baidu.homework.livecommon.baseroom.enterroom.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.AndPermission;

/**
 * The storage permission a lesson's downloaded files need. From Android 10 on the app keeps them
 * in its own folders and needs none; before, it asks for write access.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /** Override only what you need. */
    public static class PermissionCallbackAdapter implements PermissionCallback {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied() {
        }
    }

    public static void check(Activity activity, PermissionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
            return;
        }
        AndPermission.with(activity)
                .runtime()
                .permission(permission)
                .onGranted(granted -> callback.onPermissionGranted())
                .onDenied(denied -> callback.onPermissionDenied())
                .start();
    }
}
