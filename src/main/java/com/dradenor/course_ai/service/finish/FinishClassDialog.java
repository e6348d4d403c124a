/*
 * Passes the lesson id, course id and end time to AiCountdownPresenter and adds no behavior;
 * FinishClassServiceImpl reads lessonId and endTime from it.
 */
package com.dradenor.course_ai.service.finish;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.course_ai.countdown.AiCountdownPresenter;

/**
 * 结课弹窗
 */
public class FinishClassDialog extends AiCountdownPresenter {

    public FinishClassDialog(LiveBaseActivity activity, long lessonId, long courseId, long endTime) {
        super(activity, lessonId, courseId, endTime);
    }
}
