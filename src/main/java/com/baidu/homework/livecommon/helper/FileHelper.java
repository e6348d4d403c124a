package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.util.ToastUtil;

import java.io.File;

/**
 * Sizes of folders, and the storage check before a download.
 */
public final class FileHelper {
    /** Space kept free beyond the download itself. */
    private static final long RESERVE = 100L * 1024 * 1024;

    private FileHelper() {
    }

    /** Bytes of all files under the path. */
    public static long getDirSize(String path) {
        return path == null ? 0 : size(new File(path));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Answers "true" when the app's storage has room for a download of the size (and some to
     * spare); otherwise tells the user and answers "false".
     */
    public static void checkStorage(Activity activity, Callback<Object> callback, long fileSize) {
        Context context = activity;
        File dir = context == null ? null : context.getExternalCacheDir();
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        long free = dir == null ? 0 : StorageHelper.getAvailableSize(dir.getAbsolutePath());
        boolean enough = free >= Math.max(0, fileSize) + RESERVE;
        if (!enough) {
            ToastUtil.showToast("剩余可用空间不足，请清理后重试~");
        }
        if (callback != null) {
            callback.callback(enough ? "true" : "false");
        }
    }
}
