package com.dradenor.ai.download;

import java.io.File;

/**
 * Readies the downloaded courseware template for the courseware engine. The resources this
 * build downloads are plain, so readying a file means checking it is there.
 */
public final class ModelManager {
    private ModelManager() {
    }

    /** True when the template {@code name} is present in {@code dir}. */
    public static boolean deDcryptFile(String dir, String name) {
        if (dir == null || name == null) {
            return false;
        }
        return new File(dir, name).isFile();
    }
}
