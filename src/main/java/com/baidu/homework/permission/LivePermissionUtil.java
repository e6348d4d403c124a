/*
 * Answers whether the microphone or camera permission is currently granted to an activity, both
 * through one shared check against the system.
 */
package com.baidu.homework.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether the live room may use the microphone and the camera. */
public class LivePermissionUtil {

    public static boolean hasAudioPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasCameraPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    private static boolean isGranted(Activity activity, String permission) {
        // A null activity counts as not granted instead of throwing.
        return activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
