/*
 * Flat copy of the live-switching record from the room's init data, with every field defaulting to
 * 0 or an empty string. fromSwitching fills all seven fields from a non-null record and otherwise
 * returns the defaults.
 */
package com.dradenor.yike.screen.plugin.nextlive.switching;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SwitchInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int liveSwitch = 0;
    public int nextLessonId = 0;
    public int nextCourseId = 0;
    public long nextStartTime = 0;
    public String nextTeacherName = "";
    public int randomDelay = 0;
    public int hitStrategy = 0;

    public static SwitchInfo fromSwitching(TeachingInitroom.CourseInfo.LiveSwitching liveSwitching) {
        // Static method, so PatchProxy receives null as the target and true as the static flag; a
        // supported result is returned unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{liveSwitching}, null, changeQuickRedirect, true, 51839, new Class[]{TeachingInitroom.CourseInfo.LiveSwitching.class}, SwitchInfo.class);
        if (proxyResult.isSupported) {
            return (SwitchInfo) proxyResult.result;
        }
        SwitchInfo info = new SwitchInfo();
        // A null record leaves the defaults, giving zero ids, zero start time and delay, and an
        // empty teacher name.
        if (liveSwitching != null) {
            info.liveSwitch = liveSwitching.isLiveSwitch;
            info.nextLessonId = liveSwitching.nextLessonId;
            info.nextCourseId = liveSwitching.nextCourseId;
            info.nextStartTime = liveSwitching.nextStartTime;
            // A null name in the record is copied as null, replacing the empty-string default.
            info.nextTeacherName = liveSwitching.nextTeacherName;
            info.randomDelay = liveSwitching.randomDelay;
            info.hitStrategy = liveSwitching.hitStrategy;
        }
        return info;
    }
}
