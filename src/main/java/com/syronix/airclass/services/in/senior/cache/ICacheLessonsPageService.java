package com.syronix.airclass.services.in.senior.cache;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

import java.util.Map;

/** Opens the cached lessons of a course, or the lessons still downloading. */
public interface ICacheLessonsPageService extends AbsRouteServiceProvider {
    void openCacheLessonsPage(Context context, long courseId, boolean cachingVideo, Map<String, Object> params);
}
