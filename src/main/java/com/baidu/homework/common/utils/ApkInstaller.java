/*
 * Launches system screens through intents: the package installer for an APK file, a viewer for a
 * URL (usually a browser), and the home screen. Each launch goes through start, which turns a
 * missing handler or a refused launch into false instead of an exception. It also reads the
 * default display's size in pixels.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer, or an update page to the browser.
 */
public final class ApkInstaller {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private ApkInstaller() {
    }

    /** Starts the system installer for the file; false when the file or the installer is missing. */
    public static boolean installApk(Activity activity, File apk) {
        // isFile also rejects directories and paths that do not exist, so no intent is built for
        // them.
        if (activity == null || apk == null || !apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI comes from UriUtils.getFileUri, which is handed the intent as well; the APK MIME
        // type routes the intent to an installer.
        intent.setDataAndType(UriUtils.getFileUri(activity, apk, intent), APK_TYPE);
        // The installer opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(activity, intent);
    }

    public static boolean openBrowser(String url, Activity activity) {
        if (activity == null || url == null || url.isEmpty()) {
            return false;
        }
        // Uri.parse does not check the URL; one that no app can open ends as false from start.
        return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openInBrowser(String url, Activity activity) {
        return openBrowser(url, activity);
    }

    /** Sends the user to the home screen. */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The result is dropped, so a failed launch does nothing.
        start(context, intent);
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // The activity must not be null; nothing here checks it.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
