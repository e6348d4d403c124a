/*
 * Tracking event constants for the live room, each pairing a readable label with an event id.
 */
package com.baidu.homework.livecommon.baseroom;

import com.baidu.homework.livecommon.event.LiveEvent;

public class RoomEvents {
    public static LiveEvent liveDurationEvent = new LiveEvent("融合直播间时长新打点", "C9D_377");
    public static LiveEvent crossStreamLongConnEvent = new LiveEvent("收到切流长连接", "YK_N157_84_1");
    public static LiveEvent crossStreamSwitchSuccessEvent = new LiveEvent("收到切流长连接切换成功", "YK_N157_84_7");
}
