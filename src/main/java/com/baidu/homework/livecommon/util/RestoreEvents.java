/*
 * Holds four tracking events for live-room restore. Each is built from a Chinese label, an
 * upper-case key and EventCategory.DEFAULT.
 */
package com.baidu.homework.livecommon.util;

import com.baidu.homework.livecommon.event.EventCategory;
import com.baidu.homework.livecommon.event.TrackEvent;

public class RestoreEvents {
    public static TrackEvent restoreOnCreate = new TrackEvent("直播间恢复-创建", "RESTORE_ON_CREATE", EventCategory.DEFAULT);
    public static TrackEvent restoreOnCreateWithBundle = new TrackEvent("直播间恢复-恢复", "RESTORE_ON_CREATE_WITH_BUNDLE", EventCategory.DEFAULT);
    public static TrackEvent restoreAutoReEntry = new TrackEvent("直播间恢复-跳转", "RESTORE_AUTO_RE_ENTRY", EventCategory.DEFAULT);
    /**
     * This event differs from restoreAutoReEntry only by the 01 suffix on both its label and its
     * key.
     */
    public static TrackEvent restoreAutoReEntry01 = new TrackEvent("直播间恢复-跳转01", "RESTORE_AUTO_RE_ENTRY_01", EventCategory.DEFAULT);
}
