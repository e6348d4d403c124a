package com.baidu.homework.livecommon.activity.feature;

import com.dradenor.yike.mvp.offline.view.TopTitleDecorate;

/**
 * What a page with a title bar offers the fragments it hosts: its title buttons (see
 * {@link TopTitleDecorate}), the top bar, and the width its content is laid out for.
 */
public interface ActivityFeatures extends TopTitleDecorate {
    /** Re-reads the page's saved state; true when it changed. */
    boolean readSavedFlags();

    void setTopLayoutVisible(boolean visible);

    int getContentWidth();
}
