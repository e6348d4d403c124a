/*
 * Passes activity, lesson, course and plugin type to LivePluginData and adds the class id, which
 * the constructor sets but which stays a public mutable field.
 */
package com.syronix.airclass.live.plugin.livetest.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The lesson and class of a class test.
 */
public class LiveTestConfig extends LivePluginData {

    public long classId;

    public LiveTestConfig(LiveBaseActivity activity, long lessonId, long courseId, long classId, PluginType type) {
        super(activity, lessonId, courseId, type);
        this.classId = classId;
    }
}
