package com.baidu.homework.common.photo.core;

import android.text.TextUtils;

import com.baidu.homework.base.BaseApplication;

import java.io.File;

/**
 * Files of the photos taken, in the app's cache folder "photo".
 */
public final class PhotoFiles {
    private PhotoFiles() {
    }

    static File dir() {
        File dir = new File(BaseApplication.getApplication().getCacheDir(), "photo");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The one file a mode's latest photo goes to. */
    public static File getDefaultFile(Enum<?> mode) {
        return new File(dir(), mode.name().toLowerCase() + ".jpg");
    }

    /** The file at path, or a new file of the mode when path is empty. */
    public static File getFile(Enum<?> mode, String path) {
        if (!TextUtils.isEmpty(path)) {
            return new File(path);
        }
        return new File(dir(), mode.name().toLowerCase() + "_" + System.currentTimeMillis() + ".jpg");
    }
}
