package com.baidu.homework.livecommon.util;

/** Where the live room keeps its files in shared storage. */
public final class LiveFileUtils {
    private LiveFileUtils() {
    }

    /** The app's folder name (see {@link AppDirUtil}). */
    public static String getFolderName() {
        return AppDirUtil.getAppDirName();
    }
}
