package com.syronix.export;

import android.app.Activity;

/**
 * Runtime permissions asked by the hybrid pages.
 */
public interface PermissionProvider {
    boolean hasPermissions(Activity activity, String... permissions);

    void requestPermissions(Activity activity, String[] permissions, Runnable onGranted, Runnable onDenied);
}
