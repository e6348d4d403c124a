package com.baidu.homework.livecommon.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.WindowUtil;

/**
 * Explains why the app needs permissions before asking for them: when they are all held the
 * callback hears {@link DialogCallback#hasPermissions()}; otherwise a dialog shows the reason and
 * the user confirms (the caller then asks the system) or cancels.
 */
public final class PermissionDialog {

    /** The user's answer. */
    public abstract static class DialogCallback {
        /** The permissions are already held. */
        public void hasPermissions() {
        }

        /** The user agreed to be asked. */
        public void confirm() {
        }

        /** The user declined. */
        public void cancel() {
        }
    }

    private PermissionDialog() {
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void show(Activity activity, String[] permissions, String reason, final DialogCallback callback) {
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }
        if (allGranted(activity, permissions)) {
            if (callback != null) {
                callback.hasPermissions();
            }
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (callback != null) {
                        callback.confirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (callback != null) {
                        callback.cancel();
                    }
                })
                .create();
        WindowUtil.beforeShow(dialog.getWindow());
        dialog.show();
        WindowUtil.hideNavigation(dialog.getWindow());
        WindowUtil.afterShow(dialog.getWindow());
    }

    public static void showPermissionDialog(Activity activity, String[] permissions, String reason, DialogCallback callback) {
        show(activity, permissions, reason, callback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, String reason, DialogCallback callback) {
        show(activity, permissions, reason, callback);
    }

    public static void requestPermission(Activity activity, String[] permissions, String reason, DialogCallback callback) {
        show(activity, permissions, reason, callback);
    }
}
