/*
 * Static helpers for runtime permissions. The has and check methods report true only when every
 * listed permission is granted; requestPermissions answers at once when all are granted, otherwise
 * hands off to the installed requester if there is one, else to AndPermission; openAppSettings
 * sends the user to the app's settings page.
 */
package com.dradenor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime-permission checks and requests. Requests go through the {@link PermissionRequester} the
 * app installs, or straight to the system permission flow when none is installed.
 */
public final class PermissionUtils {
    /**
     * Read once into a local per request, so one call uses a single requester even if another
     * thread changes the field meanwhile.
     */
    private static volatile PermissionRequester requester;

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context or permission counts as not granted.
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        // An empty array has nothing to fail, so it counts as granted.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        if (groups == null) {
            return false;
        }
        // Each group must be fully granted; for example groups {A} and {B, C} need A, B and C all
        // granted.
        for (String[] group : groups) {
            if (!hasPermissions(context, group)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static void requestPermission(Context context, Action<List<String>> onGranted,
            Action<List<String>> onDenied, String permission) {
        requestPermissions(context, onGranted, onDenied, permission);
    }

    /** Asks for the permissions; already granted ones answer at once without a prompt. */
    public static void requestPermissions(Context context, Action<List<String>> onGranted,
            Action<List<String>> onDenied, String... permissions) {
        List<String> list = permissions == null ? new ArrayList<>() : Arrays.asList(permissions);
        // The granted action gets the requested names as a list; with an empty array that is an
        // empty list and nothing is asked.
        if (hasPermissions(context, permissions)) {
            if (onGranted != null) {
                onGranted.onAction(list);
            }
            return;
        }
        PermissionRequester current = requester;
        if (current != null) {
            // The installed requester receives both callbacks and the full permission list,
            // including any already granted.
            current.request(context, onGranted, onDenied, permissions);
            return;
        }
        AndPermission.with(context).runtime().permission(permissions)
                .onGranted(data -> {
                    if (onGranted != null) {
                        onGranted.onAction(data);
                    }
                })
                .onDenied(data -> {
                    if (onDenied != null) {
                        onDenied.onAction(data);
                    }
                })
                .start();
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettings(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Only an activity gets the result under requestCode; other contexts need
        // FLAG_ACTIVITY_NEW_TASK to start an activity and get no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
