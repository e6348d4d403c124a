package com.syronix.airclass.services.in.senior.cache;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

import java.util.Map;

/** Opens the page of the cached playback courses (the course's when a course id is given). */
public interface ICacheCoursePageService extends AbsRouteServiceProvider {
    void openCacheCoursePage(Context context, String courseId, Map<String, Object> params);
}
