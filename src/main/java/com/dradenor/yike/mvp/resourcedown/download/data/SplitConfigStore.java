package com.dradenor.yike.mvp.resourcedown.download.data;

import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;

/** Remembers whether a lesson's resources download in split packages. */
public final class SplitConfigStore {
    private SplitConfigStore() {
    }

    public static void saveSplitConfig(long lessonId, boolean enabled) {
        DownloadResourceUtil.setSplitConfigEnabled(lessonId, enabled);
    }
}
