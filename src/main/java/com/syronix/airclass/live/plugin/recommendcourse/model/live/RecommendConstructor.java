/*
 * Carries the lesson, course and plugin type through LivePluginData and adds the class id, which
 * the constructor stores exactly as given, with no checks.
 */
package com.syronix.airclass.live.plugin.recommendcourse.model.live;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/** The lesson and class a course recommendation is made in. */
public class RecommendConstructor extends LivePluginData {

    public long classId;

    public RecommendConstructor(LiveBaseActivity activity, long lessonId, long courseId, long classId, PluginType type) {
        super(activity, lessonId, courseId, type);
        this.classId = classId;
    }
}
