package com.dradenor.yk.camera.wrapper.cache;

import com.baidu.homework.common.utils.DirectoryManager;

import java.io.File;

/** Where the correction cameras keep the photos they take before uploading them. */
public final class CameraCacheManager {
    private static final CameraCacheManager INSTANCE = new CameraCacheManager();

    private CameraCacheManager() {
    }

    public static CameraCacheManager getInstance() {
        return INSTANCE;
    }

    /** The photo folder, created on demand. */
    public File getPhotoDir() {
        File dir = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE), "correct_camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes the photos left in the folder. */
    public void clearPhotos() {
        File[] files = getPhotoDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
