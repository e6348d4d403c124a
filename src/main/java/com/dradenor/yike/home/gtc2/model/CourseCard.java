/*
 * Holds one course card for the course list as plain serializable fields, with paired "cl" and
 * "nl" copies of course, lesson and card details. CourseSummaryUtil.buildSummary reads the nl
 * label list when its isNewLive flag is true and the cl list otherwise. Most nested types default
 * strings to "" and lists to empty so readers can use them without null checks, though anything
 * assigned later from data may still be null.
 */
package com.dradenor.yike.home.gtc2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseCard implements Serializable {

    public String isMixRoom;
    public SummaryLesson summaryLessonInfo;
    public CourseDetail courseInfo;
    /**
     * No defaults are set here, so every field stays null until assigned.
     */
    public static class SummaryLesson implements Serializable {
        public String isNowLesson;
        public String lessonText;
        public String playbackCnt;
        public String lessonCnt;
        public String lessonAheadIcon;
    }

    public static class CourseDetail implements Serializable {
        public String courseId;
        public String courseName;
        public String onlineTime;
        public String t007Tag;
        public String startTime;
        public String stopTime;
        public String courseType;
        public String jmpUrlForCourseIndex;
        public String newCourseType;
        public String tempCourseType;
        public String subject;
        public String subjectId;
        public String brandId;
        public String playForm;
    }

    /**
     * Every field starts non-null (empty string, empty list or empty teacher holder), so a freshly
     * built card gives buildSummary an empty title and subtitle rather than null.
     */
    public static class CardInfo implements Serializable {
        public List<CardLabel> clLabelList = new ArrayList<>();
        public String title = "";
        public String subTitle = "";
        public CardTeachers clTeacherInfo = new CardTeachers();
        public List<CardStatus> clStatusList = new ArrayList<>();
        public List<CardLabel> nlLabelList = new ArrayList<>();
        public CardTeachers nlTeacherInfo = new CardTeachers();
        public List<CardStatus> nlStatusList = new ArrayList<>();

        /**
         * buildSummary treats type 0 and 1 as summary text and type 2 as a highlight flag; other
         * values are ignored there.
         */
        public static class CardLabel implements Serializable {
            public String text = "";
            public int type;
        }

        public static class CardStatus implements Serializable {
            public String text = "";
            public long type;
        }

        public static class CardTeachers implements Serializable {
            public String mainTeacherTitle = "";
            public String assistTeacherTitle = "";
            public List<TeacherInfo2> clMainTeacherList = new ArrayList<>();
            public List<TeacherInfo2> clAssistTeacherList = new ArrayList<>();
            public List<TeacherInfo2> nlMainTeacherList = new ArrayList<>();
            public List<TeacherInfo2> nlAssistTeacherList = new ArrayList<>();

        }
    }

    public static class StudioItem implements Serializable {
        public long startStamp;
        public long planStopStamp;
        public String jumpUrl;
        public String invalidToast;
        public String clickStatUrl;

    }

    /**
     * studioList has no default and stays null until set.
     */
    public static class EntryInfo implements Serializable {
        public List<StudioItem> studioList;
        public String buttonText;
        public String title;
    }

    public static class LessonInfo implements Serializable {
        public long lessonId;
        public String jumpUrl;
        public int playType;
        public int isBanXue;
        public long t007Tag;
        public int lessonStatus;
        public String lessonStartTime;
        public String lessonStopTime;
        public String lessonName;

        public EntryInfo entryInfo;

        /**
         * Numeric fields start at 0 and strings at "", so an unfilled lesson is non-null but
         * zeroed; entryInfo is left null.
         */
        public LessonInfo() {
            this.lessonId = 0;
            this.jumpUrl = "";
            this.playType = 0;
            this.isBanXue = 0;
            this.t007Tag = 0;
            this.lessonStatus = 0;
            this.lessonStartTime = "";
            this.lessonStopTime = "";
            this.lessonName = "";
        }
    }

    public static class CourseBrief implements Serializable {
        public long courseId;
        public int nCourseType;
        public String jumpUrl;
        public int courseStatus;

        public CourseBrief() {
            this.courseId = 0;
            this.nCourseType = 0;
            this.jumpUrl = "";
            this.courseStatus = 0;
        }
    }

    public String sectionType;
    public int cardType;
    public String sectionTitle;
    public CourseBrief clCourseInfo;
    public LessonInfo clLessonInfo;
    public CardInfo clCardInfo;
    public CourseBrief nlCourseInfo;
    public LessonInfo nlLessonInfo;
    public CardInfo nlCardInfo;

    /**
     * Starts with cardType 1, an empty sectionType and non-null empty detail objects for both the
     * cl and nl sides, so callers can read nested fields directly; sectionTitle, courseInfo,
     * summaryLessonInfo and isMixRoom stay null.
     */
    public CourseCard() {
        this.sectionType = "";
        this.cardType = 1;
        this.clCourseInfo = new CourseBrief();
        this.clLessonInfo = new LessonInfo();
        this.clCardInfo = new CardInfo();
        this.nlCourseInfo = new CourseBrief();
        this.nlLessonInfo = new LessonInfo();
        this.nlCardInfo = new CardInfo();
    }
}
