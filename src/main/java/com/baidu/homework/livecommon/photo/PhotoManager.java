package com.baidu.homework.livecommon.photo;

import android.content.Context;

import java.io.File;

/**
 * Files of the photos taken for answers (in the app's cache folder, "photos").
 */
public class PhotoManager {
    public static final String DIR = "photos";

    public File newPhotoFile(Context context, int photoId) {
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, "photo_" + photoId + "_" + System.currentTimeMillis() + ".jpg");
    }
}
