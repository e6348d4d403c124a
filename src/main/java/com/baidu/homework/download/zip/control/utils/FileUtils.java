package com.baidu.homework.download.zip.control.utils;

import java.io.File;

/**
 * File clean-up of the resource downloads.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteTempFile(File tempFile) {
        return deleteFile(tempFile);
    }

    /** Empties the folder that holds file (an unzipped download is replaced as a whole). */
    public static void cleanDir(File file) {
        File dir = file == null ? null : (file.isDirectory() ? file : file.getParentFile());
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.equals(file)) {
                deleteFile(child);
            }
        }
    }
}
