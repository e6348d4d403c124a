/*
 * Both methods delegate to FileUtil.delete, so they behave the same: deletion is recursive and
 * returns true when nothing remains.
 */
package com.syronix.down.control.util;

import java.io.File;

/** Same as {@link FileUtil}. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean delete(File file) {
        return FileUtil.delete(file);
    }

    public static boolean deleteFile(File file) {
        return FileUtil.delete(file);
    }
}
