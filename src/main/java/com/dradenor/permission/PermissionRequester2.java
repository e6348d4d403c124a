package com.dradenor.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to this app's page in the system settings, where permissions are switched on;
 * the activity gets the result under the given request code.
 */
public class PermissionRequester2 {
    private final Activity activity;

    public PermissionRequester2(Activity activity) {
        this.activity = activity;
    }

    public void request(int requestCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }
}
