package com.baidu.homework.livecommon;

/**
 * The signed-in student's profile values.
 */
public final class LiveUserHelper {
    private LiveUserHelper() {
    }

    /** The student's grade; 0 when signed out. */
    public static int getGradeId() {
        LiveContext.UserInfo info = LiveContext.getUserInfo();
        return info == null ? 0 : info.gradeId;
    }
}
