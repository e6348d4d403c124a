/*
 * Holds the activity, course id and lesson id passed together to create the session module. The
 * constructor sets all three, and the public fields stay mutable afterwards.
 */
package com.dradenor.yike.mvp.params;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * 创建session模块的activity
 */
public class LiveSessionParams {
    //课程id
    public long courseId;
    //课件id
    public long lessonId;

    public LiveBaseActivity activity;

    public LiveSessionParams(LiveBaseActivity activity, long courseId, long lessonId) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }
}
