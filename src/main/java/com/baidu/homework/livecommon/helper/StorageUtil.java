package com.baidu.homework.livecommon.helper;

import android.os.StatFs;

import java.io.File;

/** Free space on the storage holding a path. */
public final class StorageUtil {
    private StorageUtil() {
    }

    /** Bytes free where {@code path} is (or would be created); 0 when unknown. */
    public static long getAvailableBytes(String path) {
        if (path == null || path.isEmpty()) {
            return 0;
        }
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }
}
