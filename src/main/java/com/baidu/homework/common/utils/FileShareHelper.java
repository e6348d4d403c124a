/*
 * Builds a content URI for an existing file through the app's FileProvider and sends it with a
 * send intent aimed only at QQ. The outcome is reported once through the optional callback:
 * onComplete after the activity starts, or onError with a message for a missing file, a missing QQ
 * or an unsharable path.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a file to QQ through the system share sheet; the app's file provider grants QQ read
 * access. QQ does not report back, so a started share counts as complete.
 */
public final class FileShareHelper {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public interface Callback {
        void onComplete();

        void onError(String message);

        void onCancel();
    }

    private FileShareHelper() {
    }

    public static void shareFile(Activity activity, File file, Callback callback) {
        if (activity == null || file == null || !file.isFile()) {
            if (callback != null) {
                callback.onError("file not found");
            }
            return;
        }
        try {
            // The authority must equal the package name plus ".fileprovider" as declared for the
            // provider; a file outside the provider's configured paths throws
            // IllegalArgumentException, caught below.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Pinning the package means a device without QQ throws ActivityNotFoundException
            // instead of showing a chooser.
            intent.setPackage(QQ_PACKAGE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            if (callback != null) {
                callback.onComplete();
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError("QQ is not installed");
            }
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onError("file cannot be shared: " + e.getMessage());
            }
        }
    }
}
