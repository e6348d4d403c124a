/*
 * Models the course-info response, defines the request that fetches it by course ids, and turns
 * the response into a single CourseCard. CourseInfoRequest is built only through
 * create(courseIds), and getParams and toString carry the same courseIds value. dataTransfer reads
 * only the first CourseItem and assigns its course, lesson, labels, title, subtitle, statuses and
 * teacher data to the card's cl-prefixed fields, so the card shares those objects and lists with
 * the response.
 */
package com.dradenor.yike.home.gtc2.model;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseInfoResponse implements Serializable {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty list; dataTransfer treats an empty list the same as null.
     */
    public List<CourseItem> ciCourseList = new ArrayList<>();
    public OutlineInfo ciOutlineInfo = new OutlineInfo();
    public long serverTime = 0;

    /**
     * Returns null for a null response, a null or empty ciCourseList, or a first item whose
     * courseId is 0. Later items are ignored, so a list of three courses yields a card for the
     * first one only.
     */
    public static CourseCard dataTransfer(CourseInfoResponse response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 36462, new Class[]{CourseInfoResponse.class}, CourseCard.class);
        if (proxyResult.isSupported) {
            return (CourseCard) proxyResult.result;
        }
        if (response == null || response.ciCourseList == null || response.ciCourseList.size() == 0) {
            return null;
        }

        CourseCard courseCard = new CourseCard();
        CourseItem firstCourse = response.ciCourseList.get(0);
        // Requires a non-null firstCourse and ciCourseInfo; CourseItem's defaults supply
        // ciCourseInfo.
        if (firstCourse.ciCourseInfo.courseId == 0) {
            return null;
        }
        // The course and lesson objects are assigned by reference, so changes made through the
        // card show up in the response.
        courseCard.clCourseInfo = firstCourse.ciCourseInfo;
        courseCard.clLessonInfo = firstCourse.ciLessonInfo;
        // A fresh CardInfo is set even when ciCardInfo is null, so clCardInfo in the returned card
        // is never null.
        courseCard.clCardInfo = new CourseCard.CardInfo();
        if (firstCourse.ciCardInfo != null) {
            // The label and status lists are assigned, not copied.
            courseCard.clCardInfo.clLabelList = firstCourse.ciCardInfo.ciLabelList;
            courseCard.clCardInfo.title = firstCourse.ciCardInfo.title;
            courseCard.clCardInfo.subTitle = firstCourse.ciCardInfo.subTitle;
            // A fresh teacher holder is created whenever ciCardInfo exists, even if ciTeacherInfo
            // is null; in that case its fields stay at CardTeachers' defaults.
            courseCard.clCardInfo.clTeacherInfo = new CourseCard.CardInfo.CardTeachers();
            courseCard.clCardInfo.clStatusList = firstCourse.ciCardInfo.ciStatusList;
            if (firstCourse.ciCardInfo.ciTeacherInfo != null) {
                courseCard.clCardInfo.clTeacherInfo.mainTeacherTitle = firstCourse.ciCardInfo.ciTeacherInfo.
                        mainTeacherTitle;
                courseCard.clCardInfo.clTeacherInfo.assistTeacherTitle = firstCourse.ciCardInfo.ciTeacherInfo.
                        assistTeacherTitle;
                courseCard.clCardInfo.clTeacherInfo.clMainTeacherList = firstCourse.ciCardInfo.ciTeacherInfo.
                        ciMainTeacherList;
                courseCard.clCardInfo.clTeacherInfo.clAssistTeacherList = firstCourse.ciCardInfo.ciTeacherInfo.
                        ciAssistTeacherList;
            }

        }

        return courseCard;
    }

    public static class OutlineInfo implements Serializable {
        /**
         * Starts non-null, with a new OlScoreInfo.
         */
        public GTC2Outline.OlScoreInfo ciScoreInfo = new GTC2Outline.OlScoreInfo();
    }

    public static class CourseItem implements Serializable {
        /**
         * Each part starts non-null, and dataTransfer relies on this for ciCourseInfo.
         */
        public CourseCard.CourseBrief ciCourseInfo = new CourseCard.CourseBrief();
        public CourseCard.LessonInfo ciLessonInfo = new CourseCard.LessonInfo();
        public CardInfo ciCardInfo = new CardInfo();

        public static class CardInfo implements Serializable {

            public List<CourseCard.CardInfo.CardLabel> ciLabelList = new ArrayList<>();
            public String title = "";
            public String subTitle = "";
            public CardTeacherInfo ciTeacherInfo = new CardTeacherInfo();
            public List<CourseCard.CardInfo.CardStatus> ciStatusList = new ArrayList<>();

            public static class CardTeacherInfo implements Serializable {
                public String mainTeacherTitle = "";
                public String assistTeacherTitle = "";

                public List<TeacherInfo2> ciMainTeacherList = new ArrayList<>();
                public List<TeacherInfo2> ciAssistTeacherList = new ArrayList<>();
            }
        }
    }

    public static class CourseInfoRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        public String courseIds;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36463, new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
            Map params = new HashMap();
            // The key matches the query name in toString, so both forms send the same value.
            params.put("courseIds", this.courseIds);
            return params;
        }

        private CourseInfoRequest(String courseIds) {
            this.__aClass = CourseInfoResponse.class;
            this.__url = "/teachcourse/index/courseinfo";
            this.__method = 0;
            this.__pid = "";

            this.courseIds = courseIds;
        }

        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36464, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // The host comes from HostConfig for __pid. With courseIds "123", the string ends in
            // "/teachcourse/index/courseinfo?&courseIds=123".
            StringBuffer sb = new StringBuffer(String.valueOf(HostConfig.getHost(this.__pid)));
            sb.append("/teachcourse/index/courseinfo");
            sb.append("?");
            sb.append("&");
            sb.append("courseIds=").append(StringUtils.urlEncode(this.courseIds));
            return sb.toString();
        }

        /**
         * This is the only way to build the request, because the constructor is private.
         */
        public static CourseInfoResponse.CourseInfoRequest create(String courseIds) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{courseIds}, null, changeQuickRedirect, true, 36465, new Class[]{String.class}, CourseInfoRequest.class);
            if (proxyResult.isSupported) {
                return (CourseInfoResponse.CourseInfoRequest) proxyResult.result;
            }
            return new CourseInfoResponse.CourseInfoRequest(courseIds);
        }
    }
}
