/*
 * Turns a course-brief network response into one flat list for the home page: a current-lesson
 * entry first when present, then one entry per course in source order. Each entry is made by
 * writing the source object to JSON with Gson and reading it back as the home page type, so fields
 * carry over by matching name. The course block's cacheTTL, hasMore and jmpUrlForMore are copied
 * onto every course entry.
 */
package com.dradenor.yike.senior.homepagecourse.model;

import com.baidu.homework.common.net.model.v1.CourseBriefCourseList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the cache lifetime, more-items flag and more-link that the converter fills in per course
 * entry.
 */
public class BaseHomePageCourseInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long cacheTTL = 0;
    public int hasMore = 0;
    public String jmpUrlForMore = "";

    /**
     * Example: a present current lesson plus two courses gives three items, lesson at index 0. A
     * null input, or no lesson and no courses, gives null rather than an empty list.
     */
    public static List<Object> convertCourseInfoList(CourseBriefCourseList courseBriefCourseList) {
        // When an installed patch handles this call, its result replaces the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseBriefCourseList}, null, changeQuickRedirect, true, 52541, new Class[]{CourseBriefCourseList.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (courseBriefCourseList == null) {
            return null;
        }
        Gson jsonHelper = new Gson();
        List<Object> courseInfoList = new ArrayList<>();
        CourseBriefCourseList.NowLessonInfo nowLessonInfo = courseBriefCourseList.nowLessonInfo;
        // A lesson block without oneNowLesson adds nothing.
        if (!(nowLessonInfo == null || nowLessonInfo.oneNowLesson == null)) {
            // Source fields with no same-named field in HomePageLessonInfo are dropped by the JSON
            // round trip.
            courseInfoList.add(0, (HomePageLessonInfo) jsonHelper.fromJson(jsonHelper.toJson(nowLessonInfo), new TypeToken<HomePageLessonInfo>() {
            }.getType()));
        }
        CourseBriefCourseList.MyCourseInfo myCourseInfo = courseBriefCourseList.myCourseInfo;
        if (!(myCourseInfo == null || myCourseInfo.photoSearchCourseList == null)) {
            Iterator<CourseBriefCourseList.MyCourseInfo.CourseListItem> iterator = myCourseInfo.photoSearchCourseList.iterator();
            while (iterator.hasNext()) {
                HomePageCourseInfo homePageCourseInfo = (HomePageCourseInfo) jsonHelper.fromJson(jsonHelper.toJson(iterator.next()), new TypeToken<HomePageCourseInfo>() {
                }.getType());
                homePageCourseInfo.cacheTTL = myCourseInfo.cacheTTL;
                homePageCourseInfo.hasMore = myCourseInfo.hasMore;
                homePageCourseInfo.jmpUrlForMore = myCourseInfo.jmpUrlForMore;
                courseInfoList.add(courseInfoList.size(), homePageCourseInfo);
            }
        }
        // An empty list becomes null, so callers only need a null check.
        if (!courseInfoList.isEmpty()) {
            return courseInfoList;
        }
        return null;
    }
}
