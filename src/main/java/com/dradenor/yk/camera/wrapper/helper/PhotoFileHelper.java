package com.dradenor.yk.camera.wrapper.helper;

import java.io.File;

/** Names a new photo file in a folder. */
public final class PhotoFileHelper {
    private PhotoFileHelper() {
    }

    /** A new file named after the current time, e.g. photo_1700000000000.jpg; the folder is created. */
    public static File createPhotoFile(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
