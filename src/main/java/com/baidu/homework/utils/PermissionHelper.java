/*
 * Checks whether an activity holds a set of runtime permissions and, when any is missing, shows an
 * explanation dialog before asking through AndPermission. The outcome reaches the caller through
 * the PermissionCallback methods. The storage permissions to ask for are chosen by API level.
 */
package com.baidu.homework.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.AndPermission;

/**
 * Runtime permissions with a short explanation first.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** The outcome: already held, granted after asking, or refused. */
    public interface PermissionCallback {
        void hasPermissions();

        void confirm();

        void cancel();
    }

    public static final class Permissions {
        private Permissions() {
        }

        public static String[] getStorage() {
            // From API 33 storage access is split by media type, so video and image read
            // permissions are requested instead of the external-storage read/write pair.
            if (Build.VERSION.SDK_INT >= 33) {
                return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
            }
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        /** Asks for permissions unless all are held; the user first sees why they are needed. */
        public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
            // When every permission is already granted, no dialog is shown and hasPermissions is
            // called at once on the caller's thread.
            if (has(activity, permissions)) {
                callback.hasPermissions();
                return;
            }
            // Both the cancel button and cancelling the dialog (for example with back) lead to
            // callback.cancel. Only OK starts the system request, where a grant calls confirm and
            // a denial calls cancel.
            new AlertDialog.Builder(activity)
                    .setMessage("需要存储权限来选择相册中的文件")
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.cancel())
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> AndPermission.with(activity)
                            .runtime()
                            .permission(permissions)
                            .onGranted(granted -> callback.confirm())
                            .onDenied(denied -> callback.cancel())
                            .start())
                    .setOnCancelListener(dialog -> callback.cancel())
                    .show();
        }

        /**
         * Returns true only if each permission is granted, and an empty array yields true.
         */
        static boolean has(Activity activity, String[] permissions) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
