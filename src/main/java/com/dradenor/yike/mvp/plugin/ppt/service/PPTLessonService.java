package com.dradenor.yike.mvp.plugin.ppt.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.lesson.LessonType;
import com.dradenor.yike.mvp.plugin.ppt.data.LessonEventData;

/**
 * Receives lesson events per course and answers state checks for a given course, lesson and time.
 */
public interface PPTLessonService extends ComponentService {
    void onLessonEvent(long courseId, LessonType type, int status, LessonEventData data);

    boolean checkLessonState(long courseId, long lessonId, long time);

    boolean isReady();

    void release();
}
