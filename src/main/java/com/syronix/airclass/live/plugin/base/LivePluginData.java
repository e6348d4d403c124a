/*
 * Holds what a plugin is built with: the activity, the lesson and course ids, and the lesson kind.
 * The constructor sets all four public fields.
 */
package com.syronix.airclass.live.plugin.base;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * 课件插件的数据
 */

public class LivePluginData {

    public LiveBaseActivity mActivity;
    public long mLessonId;
    public long mCourseId;
    public PluginType mType;

    public LivePluginData(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        this.mActivity = activity;
        this.mLessonId = lessonId;
        this.mCourseId = courseId;
        this.mType = type;
    }
}
