/*
 * Singleton that holds the analytics event for the entry animation appearing; instance and
 * INSTANCE refer to the same object.
 */
package com.dradenor.yike.mvp.plugin.entryanim.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.baidu.homework.livecommon.event.LiveEvent;

public final class EntryAnimEvents {

    public static final EntryAnimEvents instance = new EntryAnimEvents();
    public static final EntryAnimEvents INSTANCE = instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once when the class loads and returned unchanged by getShowEvent.
     */
    private static LiveEvent showEvent = new LiveEvent("入场动效出现", "J97_009") ;

    private EntryAnimEvents() {

    }

    public final LiveEvent getShowEvent() {
        return showEvent;
    }
}
