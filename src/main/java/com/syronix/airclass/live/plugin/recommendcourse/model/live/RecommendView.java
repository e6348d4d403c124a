package com.syronix.airclass.live.plugin.recommendcourse.model.live;

import android.view.ViewGroup;

/** Where a course recommendation shows, and who wants to know. */
public interface RecommendView {
    ViewGroup getContainer();

    void onShow();
}
