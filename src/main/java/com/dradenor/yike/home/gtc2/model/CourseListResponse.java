/*
 * Carries one page of course-list results: paging fields, the card lists, error flags, server time
 * and an outline score holder.
 */
package com.dradenor.yike.home.gtc2.model;

import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseListResponse implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String offsetFlag;
    public long hasMore;
    public List<CourseCard> clCourseList;
    private List<CourseCard> nowLessonList;
    public int internalErrorCode;
    public boolean isCornetError = false;
    public boolean countChanged = false;
    public long serverTime = 0;

    public static class OutlineInfo implements Serializable {

        public GTC2Outline.OlScoreInfo clScoreInfo;

        public OutlineInfo() {
            this.clScoreInfo = new GTC2Outline.OlScoreInfo();
        }
    }

    public OutlineInfo clOutlineInfo;

    /**
     * hasMore starts at 0, and clOutlineInfo is pre-built so clOutlineInfo.clScoreInfo is non-null
     * on a fresh instance.
     */
    public CourseListResponse() {
        this.hasMore = 0L;
        this.clOutlineInfo = new OutlineInfo();
    }

    /**
     * A Robust patch may answer first. Otherwise, when clCourseList is null it returns
     * nowLessonList, which may itself be null, and when only nowLessonList is null it returns
     * clCourseList.
     */
    public List<CourseCard> getCourseList() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36473, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (clCourseList == null) {
            return nowLessonList;
        }
        return nowLessonList == null ? clCourseList : new ArrayList();
    }
}
