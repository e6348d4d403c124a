package com.syronix.airclass.live.plugin.lessonrecommend;

import android.view.ViewGroup;

/** Where the recommendation entry is shown. */
public interface LessonRecommendHost {
    ViewGroup getContainer();
}
