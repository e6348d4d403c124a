package com.dradenor.yike.senior.coursestat;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Each course event goes out under the id and name of the action it is named for.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseEventLoggerTest {

    @Test
    public void theNextLessonClickIsReportedAsTheNextLessonClick() {
        CourseEventLogger.track(CourseEventLogger.courseHomeNextLesson, 12L, 3);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventTracker2");
        String sent = logs.get(logs.size() - 1).msg;
        assertTrue(sent, sent.startsWith("YK_N111_29_2 [课程主页:下一节课中点击下一节课]"));
        assertTrue(sent, sent.endsWith("courseID=12 courseStatus=3"));
    }
}
