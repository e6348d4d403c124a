/*
 * Serializable set of filters for a course list request, with status and subject defaulting to
 * "-1" and a page size of 20. getNCourseTypes flattens the course type list into a single
 * comma-joined string.
 */
package com.dradenor.yike.home.gtc2.capsule;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 课程列表查询条件
 */
public class CourseQuery implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String status = "-1";
    // 科目
    public String subject = "-1";
    // 课程类型列表
    public List<Integer> nCourseTypes;
    public String type;
    // 请求的条目数，默认20
    public int limit = 20;
    // 分页偏移量
    public String offset;

    /**
     * Unless PatchProxy supplies a result, returns "" for a null or empty list. Otherwise it
     * strips the spaces and the outer brackets from Arrays.toString, so [3, 7] becomes "3,7".
     */
    public String getNCourseTypes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36519, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (nCourseTypes == null || nCourseTypes.size() == 0) {
            return "";
        }
        String allTypes = Arrays.toString(nCourseTypes.toArray(new Integer[0])).replaceAll(" ", "");
        return allTypes.substring(1, allTypes.length() - 1);
    }

}
