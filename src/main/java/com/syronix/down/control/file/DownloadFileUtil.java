package com.syronix.down.control.file;

import java.io.File;

/** Files of the download service. */
public final class DownloadFileUtil {
    private DownloadFileUtil() {
    }

    /** Deletes the downloaded file (and a partial one beside it); true when none is left. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        new File(path + ".tmp").delete();
        return !file.exists() || file.delete();
    }
}
