/*
 * Holds one interactive point on the playback timeline: its start time in whole seconds and in
 * milliseconds, a display text, an interaction id and a lock flag. getFromRust converts a native
 * seek-point record into this form, and toString renders every field for logging.
 */
package com.dradenor.course_ai.player.data;

import com.baidu.homework.common.utils.INoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.signal.rust.AISeekPointItem;

public class AiInteractItem implements INoProguard {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long startTime;  //单位秒
    public long startTimeM;  //单位 ms数
    public String text;
    public long interactId;

    //是否锁定
    public boolean isLocked = false;

    public AiInteractItem(long time, long timeMs, String text, long interactId, boolean isLocked) {
        this.startTime = time;
        this.startTimeM = timeMs;
        this.text = text;
        this.interactId = interactId;
        this.isLocked = isLocked;
    }

    //由Rust数据构建
    public static AiInteractItem getFromRust(AISeekPointItem item) {
        // When Robust's PatchProxy reports isSupported, its result is returned in place of the
        // conversion below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null,
            AiInteractItem.changeQuickRedirect, true, 28829, new Class[]{AISeekPointItem.class},
            AiInteractItem.class);
        if (result.isSupported) {
            return (AiInteractItem) result.result;
        }
        // The millisecond start is kept as is and divided by 1000 for seconds, truncating: 65432
        // ms gives startTime 65 and startTimeM 65432. An isUnlock of 0 marks the item locked; any
        // other value leaves it unlocked.
        return new AiInteractItem(item.startTime / 1000, item.startTime, item.name, item.interactId, item.isUnlock == 0);
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
            AiInteractItem.changeQuickRedirect, false, 28830, new Class[0],
            String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "AiInteractItem{" +
                "startTime=" + startTime +
                ", startTimeM=" + startTimeM +
                ", text='" + text + '\'' +
                ", interactId=" + interactId +
                ", isLocked=" + isLocked +
                '}';
    }
}
