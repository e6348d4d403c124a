/*
 * Checks and requests runtime permissions for the hybrid pages: hasPermissions answers at once
 * from the granted state, while requestPermissions asks through AndPermission and reports back
 * later through the runnable for granted or denied.
 */
package com.baidu.homework.router.provider;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.AndPermission;
import com.syronix.export.PermissionProvider;

/**
 * Runtime permissions asked by the hybrid pages.
 */
public class LivePermissionProvider implements PermissionProvider {
    @Override
    public boolean hasPermissions(Activity activity, String... permissions) {
        // Stops at the first permission not granted; an empty array passes the loop and yields
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, Runnable onGranted, Runnable onDenied) {
        // The request is asynchronous: start returns at once and the outcome arrives later through
        // the onGranted or onDenied handler.
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(granted -> {
                    // Null runnables are skipped, so a caller may pass null for an outcome it
                    // ignores.
                    if (onGranted != null) {
                        onGranted.run();
                    }
                })
                .onDenied(denied -> {
                    if (onDenied != null) {
                        onDenied.run();
                    }
                })
                .start();
    }
}
