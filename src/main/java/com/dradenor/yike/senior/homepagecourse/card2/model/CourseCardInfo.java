/*
 * Holds a serializable course card made of a show flag, a cached string, a nested brief course
 * record and a timestamp. Both classes build their toString output from their fields. Before doing
 * so, each first asks a Robust patch proxy, and returns the patch's string instead when the proxy
 * reports the call as supported.
 */
package com.dradenor.yike.senior.homepagecourse.card2.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class CourseCardInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long isShowCourse = 0;

    public String localCacheInfo = "";

    public BriefCourseInfo briefCourseInfo = new BriefCourseInfo();

    /**
     * Set from System.currentTimeMillis() when the instance is constructed, so it records when
     * this object was created in memory.
     */
    public long _local_time = System.currentTimeMillis();


    @Override
    public String toString() {
        // When an installed patch claims this call, its string replaces the one built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52447, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CourseCardInfo{" +
                "isShowCourse=" + isShowCourse +
                ", localCacheInfo='" + localCacheInfo + '\'' +
                ", briefCourseInfo=" + briefCourseInfo +
                ", _local_time=" + _local_time +
                '}';
    }


    /**
     * Fields start at 0, status 3 and empty strings. A fresh instance therefore takes the non-live
     * branch in CourseCard2View, which treats only status 1 as in class.
     */
    public static class BriefCourseInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long courseId = 0;


        /**
         * 1 上课中
         */
        public long courseStatus = 3;

        /**
         * 课程标题
         */
        public String title = "";
        /**
         * 跳转地址
         */
        public String jumpUrl = "";


        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52448, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "BriefCourseInfo{" +
                    "courseId=" + courseId +
                    ", courseStatus=" + courseStatus +
                    ", title='" + title + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    '}';
        }

    }
}
