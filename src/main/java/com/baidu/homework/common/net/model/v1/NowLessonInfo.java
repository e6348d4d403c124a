package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Today's lessons of the student, for the lesson banner; foldText labels the folded rest.
 */
public class NowLessonInfo implements Serializable {
    public String foldText = "";
    public List<NowLessonListItem> nowLessonList = new ArrayList<>();

    public static class NowLessonListItem implements Serializable {
        public long courseId;
        public long lessonId;
        public String title = "";
        public String subTitle = "";
        public int lessonStatus;
        /** Start of the lesson, in seconds. */
        public long startTime;
        public String enterClassText = "";
        public String aheadClassText = "";
        public int teacherAdvanceEnterSecond;
        public String jumpUrl = "";
        public int brandId;
        public int liveType;
        public int courseType;
        public String courseSubject = "";
        public String jmpUrlForCourseIndex = "";
    }
}
