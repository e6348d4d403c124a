/*
 * Adds up the space of a list of courses, one getSpaceLong value per entry, into a single long
 * total.
 */
package com.dradenor.yike.mvp.offline.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.course.CourseInfo;

import java.util.ArrayList;

/**
 * DESC  空间大小计算
 */
public final class OfflineSpaceCalculator {

    public static final OfflineSpaceCalculator INSTANCE = new OfflineSpaceCalculator();

    private OfflineSpaceCalculator() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 计算当前文件的总大小
     */
    public final long sumSpace(ArrayList<CourseInfo> courseInfoList) {
        Object[] objArr = new Object[1];
        objArr[0] = courseInfoList;
        // If a loaded patch handles the call, its long result is returned and the loop is skipped.
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 42026, new Class[]{ArrayList.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        long totalSize = 0;

        // A null list, like an empty one, yields 0; e.g. entries of 100 and 250 give 350.
        if (null != courseInfoList) {
            for (CourseInfo course : courseInfoList) {
                totalSize += course.getSpaceLong();
            }
        }
        return totalSize;
    }
}
