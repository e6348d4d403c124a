/*
 * Logs through ActionLogger each page a student reaches on the way into a room, with the page's
 * simple class name and the entry's ids and trace id.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.step;

import android.app.Activity;

import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

/** Reports each page a student passes on the way into a lesson's room. */
public final class EnterRoomStep {
    public static final String EVENT_STEP = "ENTER_ROOM_STEP";

    private EnterRoomStep() {
    }

    public static void enterStep(Activity page, StepInfo stepInfo) {
        // Without a StepInfo nothing is logged.
        if (stepInfo == null) {
            return;
        }
        // A null page logs an empty page name. The trace id is the one StepInfo holds, so steps of
        // one entry share it until setTraceId makes a new one.
        ActionLogger.log(EVENT_STEP, "page", page == null ? "" : page.getClass().getSimpleName(),
                "courseId", String.valueOf(stepInfo.getCourseId()), "lessonId", String.valueOf(stepInfo.getLessonId()),
                "traceId", stepInfo.getTraceId());
    }
}
