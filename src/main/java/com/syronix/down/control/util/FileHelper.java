/*
 * Delegates deletion of a file or folder to FileUtil.delete.
 */
package com.syronix.down.control.util;

import java.io.File;

/** Same as {@link FileUtil}. */
public final class FileHelper {
    private FileHelper() {
    }

    public static boolean delete(File file) {
        return FileUtil.delete(file);
    }
}
