package com.dradenor.yike.mvp.plugin.ppt.manager;

import java.io.File;

/**
 * Room-wide state of the courseware (PPT) plugin across the download page and the room: whether
 * a courseware is prepared, and where a lesson's courseware lies inside its resource folder.
 */
public final class PptPluginManager {
    /** Folder of the courseware inside a lesson's resource folder. */
    public static final String PPT_DIR = "ppt";
    private static final PptPluginManager INSTANCE = new PptPluginManager();

    private boolean prepared;
    private String coursewareUrl;

    private PptPluginManager() {
    }

    public static PptPluginManager getInstance() {
        return INSTANCE;
    }

    /** The courseware folder under {@code path}. */
    public static String getPptPath(String path) {
        return path + File.separator + PPT_DIR;
    }

    /** A room is about to load: courseware of an earlier room is dropped. */
    public synchronized void init() {
        clearPpt();
        prepared = true;
    }

    /** Back to nothing prepared. */
    public synchronized void reset() {
        clearPpt();
        prepared = false;
    }

    /** Forgets the courseware loaded so far. */
    public synchronized void clearPpt() {
        coursewareUrl = null;
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    public synchronized String getCoursewareUrl() {
        return coursewareUrl;
    }
}
