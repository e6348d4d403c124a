/*
 * Keeps each lesson's entry steps in the shared per-lesson store. getStepInfo reads the file when
 * memory lacks the lesson, and returns null when neither holds it.
 */
package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

/**
 * Each lesson's entry steps ({@link StepInfo}).
 */
public class StepInfoCache extends BaseCache<StepInfo> {
    private static final StepInfoCache INSTANCE = new StepInfoCache();

    private StepInfoCache() {
    }

    public static StepInfoCache getInstance() {
        return INSTANCE;
    }

    public StepInfo getStepInfo(long courseId, long lessonId) {
        return getValueForce(courseId, lessonId);
    }
}
