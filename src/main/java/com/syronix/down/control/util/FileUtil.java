package com.syronix.down.control.util;

import java.io.File;

/** File removal for downloads and unpacked resources. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /** Deletes even when a first attempt leaves something behind (retries once). */
    public static boolean forceDelete(File file) {
        return delete(file) || delete(file);
    }

    /** Removes everything else from the folder that holds this file, keeping the file itself. */
    public static void cleanFolder(File file) {
        File parent = file == null ? null : file.getAbsoluteFile().getParentFile();
        File[] siblings = parent == null ? null : parent.listFiles();
        if (siblings == null) {
            return;
        }
        for (File sibling : siblings) {
            if (!sibling.equals(file.getAbsoluteFile())) {
                delete(sibling);
            }
        }
    }
}
