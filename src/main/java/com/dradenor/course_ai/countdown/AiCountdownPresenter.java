/*
 * Holds the course and lesson session parameters from LiveSessionParams, plus a public countdown
 * endTime supplied by the caller.
 */
package com.dradenor.course_ai.countdown;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.params.LiveSessionParams;

public class AiCountdownPresenter extends LiveSessionParams {
    public long endTime;
    public AiCountdownPresenter(LiveBaseActivity liveBaseActivity, long courseId, long lessonId, long endTime) {
        super(liveBaseActivity, courseId, lessonId);
        this.endTime = endTime;
    }
}
