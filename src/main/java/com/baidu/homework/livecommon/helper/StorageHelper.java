package com.baidu.homework.livecommon.helper;

import android.os.StatFs;

/**
 * Space on the storage volume of a path.
 */
public final class StorageHelper {
    private StorageHelper() {
    }

    /** Bytes free for the app on the volume holding the path; 0 when it can't be read. */
    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
