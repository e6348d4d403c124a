/*
 * Contract for a component service that takes lesson events (id, signal, type, PPT data source),
 * checks lesson state for a course, lesson and time, reports readiness and is released.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.plugin.ppt.data.PPTDataSource;

public interface PPTLessonService extends ComponentService {
    void onLessonEvent(long tid, LiveSignal signal, int type, PPTDataSource dataSource);

    boolean checkLessonState(long courseId, long lessonId, long time);

    boolean isReady();

    void release();
}
